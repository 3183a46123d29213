/*
 * Builds a group from JSON: its group_name, then each entry of its props array, parsed in order as
 * a DressItemData.
 */
package com.baidu.tieba.themeCenter.background;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A named group of backgrounds. */
public class BackgroundGroupData {
    private String groupName;
    /**
     * Filled only by parse; getBackgroundList hands out this same list, not a copy.
     */
    private final List<DressItemData> backgroundList = new ArrayList<>();

    public static BackgroundGroupData parse(JSONObject json) {
        BackgroundGroupData group = new BackgroundGroupData();
        group.groupName = json.optString("group_name");
        JSONArray list = json.optJSONArray("props");
        // A missing props array leaves the list empty instead of failing.
        for (int i = 0; list != null && i < list.length(); i++) {
            group.backgroundList.add(DressItemData.parse(list.optJSONObject(i)));
        }
        return group;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<DressItemData> getBackgroundList() {
        return backgroundList;
    }
}
