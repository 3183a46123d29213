/*
 * Statistics calls from the app end here and are written with Log.d under one tag; eventStat joins
 * key, action and count with spaces, as in "key action 3".
 */
package com.baidu.tbadk.core.util;

import android.content.Context;
import android.util.Log;

/** Statistics events. Nothing collects them here: they go to the debug log. */
public class TiebaStatic {
    private static final String TAG = "TiebaStatic";

    public static void log(String key) {
        Log.d(TAG, key);
    }

    public static void log(StatisticItem item) {
        Log.d(TAG, String.valueOf(item));
    }

    public static void eventStat(Context context, String key, String action, int count) {
        Log.d(TAG, key + " " + action + " " + count);
    }
}
