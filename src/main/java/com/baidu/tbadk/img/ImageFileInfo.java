/*
 * Describes a device picture plus the resize actions to apply to it. LocalImageLoader decodes the
 * file with those actions, and toCachedKey joins the path with each action's key, so the same file
 * shown at different sizes gets a separate cache entry for each size.
 */
package com.baidu.tbadk.img;

import com.baidu.tbadk.img.effect.ResizeImageAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A picture file on the device and the actions applied when it is shown. */
public class ImageFileInfo implements Serializable {
    private String mFilePath;
    private String mModifyTime;
    /**
     * Kept in order: LocalImageLoader applies the actions in this order, and the key lists them
     * the same way.
     */
    private final List<ResizeImageAction> mPageActions = new ArrayList<>();

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        mModifyTime = modifyTime;
    }

    public void clearPageActions() {
        mPageActions.clear();
    }

    public void addPageAction(ResizeImageAction action) {
        mPageActions.add(action);
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter both the key and the
     * decode.
     */
    public List<ResizeImageAction> getPageActions() {
        return mPageActions;
    }

    /** The memory-cache key of the picture as shown: its path and its actions. */
    public String toCachedKey(boolean persist) {
        // String.valueOf turns a null path into the text null; e.g. path /a.jpg with one 200x200
        // resize gives /a.jpg|resize_200_200.
        StringBuilder key = new StringBuilder(String.valueOf(mFilePath));
        for (ResizeImageAction action : mPageActions) {
            key.append('|').append(action.getKey());
        }
        return key.toString();
    }
}
