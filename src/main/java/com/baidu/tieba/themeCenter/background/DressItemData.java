/*
 * Parses one background from a JSON object into plain fields, read through getters; nothing
 * changes them after parse. A missing key gives optInt's 0 or optString's default instead of an
 * exception, so a sparse object still yields an item.
 */
package com.baidu.tieba.themeCenter.background;

import org.json.JSONObject;

/**
 * One background: its pictures and texts, whether the user has it on, and what its button does
 * for this user (ThemeActionCodes), with the address the pay buttons go to.
 */
public class DressItemData {
    private int propsId;
    private String title;
    private String description;
    private String permissionImgUrl;
    private String exampleImgUrl;
    private String propsStateImg;
    private boolean inUse;
    private int freeUserLevel;
    private int buttonType;
    private String buttonUrl;

    public static DressItemData parse(JSONObject json) {
        DressItemData item = new DressItemData();
        item.propsId = json.optInt("props_id");
        item.title = json.optString("title");
        item.description = json.optString("description");
        item.permissionImgUrl = json.optString("permission_img_url");
        item.exampleImgUrl = json.optString("example_img_url");
        item.propsStateImg = json.optString("props_state_img");
        // Only the integer 1 counts: in_use 2, or no key at all, reads as not in use.
        item.inUse = json.optInt("in_use") == 1;
        item.freeUserLevel = json.optInt("free_user_level");
        // The views compare this with the ThemeActionCodes constants; a missing key gives 0.
        item.buttonType = json.optInt("button_type");
        item.buttonUrl = json.optString("button_url");
        return item;
    }

    public int getPropsId() {
        return propsId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPermissionImgUrl() {
        return permissionImgUrl;
    }

    public String getExampleImgUrl() {
        return exampleImgUrl;
    }

    /** The label of who may use it ("Free", "Members", a price). */
    public String getPropsStateImg() {
        return propsStateImg;
    }

    public boolean getInUse() {
        return inUse;
    }

    /** The member type that uses it for free (0 anyone); 101 is the special level of VIP type 9. */
    public int getFreeUserLevel() {
        return freeUserLevel;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }
}
