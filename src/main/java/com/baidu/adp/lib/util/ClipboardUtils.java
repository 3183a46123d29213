/*
 * Puts plain text on the system clipboard through the application context, replacing what was
 * there, and does nothing for null text or when the clipboard service is unavailable.
 */
package com.baidu.adp.lib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.adp.base.BdBaseApplication;

public class ClipboardUtils {
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) BdBaseApplication.getInst().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
