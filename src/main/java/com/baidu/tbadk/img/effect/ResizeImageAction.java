/*
 * An immutable, serializable resize step. LocalImageLoader reads its width and height to choose a
 * decode sample, then calls apply on the decoded bitmap. getKey makes two actions with the same
 * box share one cache entry.
 */
package com.baidu.tbadk.img.effect;

import android.graphics.Bitmap;

import java.io.Serializable;

/** Scales a picture down to cover width x height, keeping its proportions. */
public class ResizeImageAction implements Serializable {
    private final int mWidth;
    private final int mHeight;

    private ResizeImageAction(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static ResizeImageAction create(int width, int height) {
        return new ResizeImageAction(width, height);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Bitmap apply(Bitmap bitmap) {
        // The larger ratio is used so both sides end at least as large as the box; e.g. 1000x750
        // into 500x500 gives max(0.5, 0.667) = 0.667.
        float scale = Math.max((float) mWidth / bitmap.getWidth(), (float) mHeight / bitmap.getHeight());
        // When either side is already no larger than the box, the scale is at least 1 and the same
        // bitmap is returned, so this never enlarges.
        if (scale >= 1f) {
            return bitmap;
        }
        // Each side is rounded and kept at least 1 pixel, since createScaledBitmap rejects a zero
        // size; the filter flag smooths the result.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** What this action adds to a cache key. */
    public String getKey() {
        return "resize_" + mWidth + "_" + mHeight;
    }
}
