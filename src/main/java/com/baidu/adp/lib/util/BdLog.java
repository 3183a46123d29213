/*
 * Writes errors to the Android log under one fixed tag; detailException also logs the throwable's
 * stack trace.
 */
package com.baidu.adp.lib.util;

import android.util.Log;

/** The app's log. */
public class BdLog {
    private static final String TAG = "Tieba";

    public static void detailException(Throwable throwable) {
        // String.valueOf turns a null throwable or message into the text "null" rather than
        // failing.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
