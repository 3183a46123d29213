/*
 * Builds the set-background request: props_id names the item, from_detail carries the boolean as 1
 * or 0, and the tag carries the page's unique id.
 */
package com.baidu.tieba.themeCenter.background;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.message.HttpMessage;

/** Asks the server to make a background the user's. */
public class BackgroundSetRequestMessage extends HttpMessage {
    public BackgroundSetRequestMessage() {
        super(BackgroundRequests.CMD_SET);
    }

    public void setPropId(int propId) {
        addParam("props_id", propId);
    }

    public void setFromDetail(boolean fromDetail) {
        // true is sent as 1 and false as 0.
        addParam("from_detail", fromDetail ? 1 : 0);
    }

    /** The page the reply goes to. */
    public void setRequestUniqueId(BdUniqueId uniqueId) {
        setTag(uniqueId);
    }
}
