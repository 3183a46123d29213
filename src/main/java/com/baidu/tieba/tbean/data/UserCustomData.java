/*
 * A list item pairing a Custom entry with a Setting and a UserInfo, which CustomData lacks.
 * getType returns this class's own static TYPE id.
 */
package com.baidu.tieba.tbean.data;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.TypeItem;
import com.baidu.tieba.card.data.BaseCardData;

import tbclient.GetIconList.Custom;
import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public class UserCustomData extends BaseCardData implements TypeItem {
    public static final BdUniqueId TYPE = BdUniqueId.gen();

    public Custom custom;
    public Setting setting;
    public UserInfo userInfo;
    public BdUniqueId getType() {
        return TYPE;
    }
}
