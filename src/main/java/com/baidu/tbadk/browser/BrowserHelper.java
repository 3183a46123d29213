/*
 * Starts the web screen with the title and URL as extras under TbWebViewActivity's keys, which
 * that screen reads back in onCreate.
 */
package com.baidu.tbadk.browser;

import android.content.Context;
import android.content.Intent;

/** Opens a web page in the app's web screen. */
public class BrowserHelper {
    /** The six flags are display options of the web screen that this build does not vary. */
    public static void startWebActivity(Context context, String title, String url, boolean needCookie,
                                        boolean showNavigationBar, boolean canShare, boolean canRefresh,
                                        boolean fixTitle, boolean isTranslucent) {
        Intent intent = new Intent(context, TbWebViewActivity.class);
        intent.putExtra(TbWebViewActivity.TITLE, title);
        intent.putExtra(TbWebViewActivity.URL, url);
        // An application or service context has no task of its own, and Android refuses
        // startActivity from it unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
