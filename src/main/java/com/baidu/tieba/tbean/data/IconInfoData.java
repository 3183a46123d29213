/*
 * A list item grouping one IconInfo with a UserInfo and a Setting. IconInfoAdapter registers the
 * static TYPE id, so it handles these items and passes the whole item to its card.
 */
package com.baidu.tieba.tbean.data;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.TypeItem;
import com.baidu.tieba.card.data.BaseCardData;

import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public class IconInfoData extends BaseCardData implements TypeItem {
    public static final BdUniqueId TYPE = BdUniqueId.gen();
    public IconInfo iconInfo;
    public UserInfo userInfo;
    public Setting setting;

    @Override
    public BdUniqueId getType() {
        return TYPE;
    }
}
