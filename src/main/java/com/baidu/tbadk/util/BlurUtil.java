/*
 * Makes a cheap blur by scaling down and back up with filtering rather than by a convolution.
 */
package com.baidu.tbadk.util;

import android.graphics.Bitmap;

/** Blurs a picture. */
public class BlurUtil {
    /**
     * A blurred copy: the picture shrunk by the radius and stretched back with filtering.
     * canReuseInBitmap is accepted for the callers' sake; the source is never changed.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The shrink factor is radius / 4, at least 1; e.g. radius 20 shrinks 1000x500 to 200x100
        // before stretching it back, while any radius under 8 keeps the size and gives little
        // blur.
        int width = Math.max(1, source.getWidth() / Math.max(1, radius / 4));
        int height = Math.max(1, source.getHeight() / Math.max(1, radius / 4));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
