/*
 * A list item carrying one Custom entry and a Setting. Its static TYPE id is the one CustomAdapter
 * registers, so such items are handled by that adapter.
 */
package com.baidu.tieba.tbean.data;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.TypeItem;
import com.baidu.tieba.card.data.BaseCardData;

import tbclient.GetIconList.Custom;
import tbclient.GetIconList.Setting;

public class CustomData extends BaseCardData implements TypeItem {
    public static final BdUniqueId TYPE = BdUniqueId.gen();

    public Custom custom;
    public Setting setting;

    public BdUniqueId getType() {
        return TYPE;
    }
}
