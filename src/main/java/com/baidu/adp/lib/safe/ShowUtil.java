/*
 * Both methods show only when the activity exists and isn't finishing, so nothing is attached to a
 * window that is going away.
 */
package com.baidu.adp.lib.safe;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.baidu.tbadk.TbPageContext;

/** Shows dialogs and popups only while their page is alive. */
public class ShowUtil {
    public static void showDialog(Dialog dialog, Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // The dialog itself is not checked for null or for already showing, unlike
            // DialogHelper.show.
            dialog.show();
        }
    }

    /** Shows the popup at the bottom of the page. */
    public static void showPopup(PopupWindow popup, TbPageContext<?> pageContext) {
        // pageContext must not be null.
        Activity activity = pageContext.getPageActivity();
        if (activity != null && !activity.isFinishing()) {
            // Anchored to the decor view with gravity BOTTOM and zero offsets, so the popup sits
            // at the bottom edge of the window.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
