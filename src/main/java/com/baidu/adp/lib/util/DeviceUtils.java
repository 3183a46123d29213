/*
 * Reads pixel sizes from the context's resources and display metrics, and shows or hides the soft
 * keyboard for a view through the input method service.
 */
package com.baidu.adp.lib.util;

import android.content.Context;

/** Sizes of the screen and of dimension resources, in pixels. */
public class DeviceUtils {
    public static int getDimens(Context context, int dimenResId) {
        // getDimensionPixelSize rounds to whole pixels and keeps a nonzero size at least one
        // pixel.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 1.5 is 15.0 +
        // 0.5 = 15.5, cast to 15; 3 dip at 1.5 is 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width and height of the screen. */
    public static int[] getScreenDimensions(Context context) {
        // Index 0 holds the width and index 1 the height.
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static void showSoftKeyPad(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.showSoftInput(view, 0);
        }
    }

    public static void hideSoftKeyPad(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // The view only supplies its window token, so any view in the same window works.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
