/*
 * Recognises anti-spam error codes and shows their message in a plain dialog with one OK button.
 */
package com.baidu.tieba.tbadkCore.util;

import android.app.Activity;
import android.app.AlertDialog;

/** The server's anti-spam refusals (error codes 3250000 to 3259999) and the notice shown for them. */
public class AntiHelper {
    public static boolean isAntiError(int errorCode, String errorString) {
        // errorString is ignored, and the range excludes its upper end: 3259999 matches, 3260000
        // does not.
        return errorCode >= 3250000 && errorCode < 3260000;
    }

    public static void showAntiDialog(Activity activity, String message) {
        // No dialog is shown for a null activity or one that is finishing.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
