package com.baidu.tbadk.core.util;

import android.content.Context;
import android.widget.Toast;

public class UtilHelper {
    public static void showToast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
