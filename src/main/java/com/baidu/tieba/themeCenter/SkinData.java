/*
 * Holds one theme parsed from JSON, plus three fields the UI fills later: download state, update
 * state and display type. parse sets only the server fields, so the others stay 0 until setters
 * run, which means STATE_NONE, no update and a plain display. The controller and button read the
 * level, price and event fields to decide what a tap does and what the button says.
 */
package com.baidu.tieba.themeCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One theme: what its pages show (title, pictures, size, description), who may have it (member
 * level, price, an event that ended) and its state on this device.
 */
public class SkinData {
    /**
     * Values of downloadState; SkinItemController.stateOf computes them, and SkinProgressView
     * picks its label from them.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_IN_USE = 3;
    private int id;
    private String title;
    private String previewUrl;
    private String packageSize;
    private String description;
    private List<String> detailImages;
    private int requiredLevel;
    private int activityFinish;
    private int price;
    private int version;
    /**
     * Never parsed; callers store the result of stateOf here after parsing and on each change.
     */
    private int downloadState;
    private int updateState;
    private int displayType;

    /**
     * Missing keys become 0 or an empty string through optInt and optString, so an empty object
     * gives id 0, price 0 and required level 0.
     */
    public static SkinData parse(JSONObject json) {
        SkinData skin = new SkinData();
        skin.id = json.optInt("id");
        skin.title = json.optString("title");
        skin.previewUrl = json.optString("preview_url");
        skin.packageSize = json.optString("package_size");
        skin.description = json.optString("description");
        skin.requiredLevel = json.optInt("required_level");
        skin.activityFinish = json.optInt("activity_finish");
        skin.price = json.optInt("price");
        skin.version = json.optInt("version");
        // detailImages is never null after parse, even when the array is absent.
        skin.detailImages = new ArrayList<>();
        JSONArray images = json.optJSONArray("detail_images");
        // A missing detail_images array leaves the list empty instead of failing.
        for (int i = 0; images != null && i < images.length(); i++) {
            skin.detailImages.add(images.optString(i));
        }
        return skin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDetailImages() {
        return detailImages;
    }

    /** The member type needed to download it: 0 anyone, 1 member, 2 super member. */
    public int getRequiredLevel() {
        return requiredLevel;
    }

    /** 1 when the event that gave the theme away has ended. */
    public int getActivityFinish() {
        return activityFinish;
    }

    /** In fen; 0 for a free theme. */
    public int getPrice() {
        return price;
    }

    public int getVersion() {
        return version;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /** 1 when a newer version of a downloaded theme is on the server. */
    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    /** 7 for a row in edit mode (with delete), 8 for a plain row. */
    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
}
