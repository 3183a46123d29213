/*
 * Small UI helpers: toasts that skip a null context or text, highlighting part of a
 * SpannableString, and the status bar height read from the platform's resources.
 */
package com.baidu.tbadk.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import com.baidu.tbadk.core.TbadkCoreApplication;

public class UtilHelper {
    public static void showToast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sets the span over the first place target stands in content; nothing when it is not there. */
    public static void setSpan(SpannableString text, String content, String target, Object span) {
        // An empty target is left out because indexOf would find it at 0 and set a zero-length
        // span.
        int start = content == null || target == null || target.length() == 0 ? -1 : content.indexOf(target);
        if (start >= 0) {
            // Example: content "ab cd" with target "cd" gives start 3 and end 5, covering the
            // characters at 3 and 4.
            text.setSpan(span, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static int getStatusBarHeight() {
        Resources res = TbadkCoreApplication.getInst().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The height a page drawn under a see-through status bar leaves free at its top. */
    public static int getLightStatusBarHeight() {
        return getStatusBarHeight();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
