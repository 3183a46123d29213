/*
 * show opens the dialog only when it exists, its page's activity is not finishing and it isn't
 * already open, so repeated calls don't stack; dismiss closes an open dialog whatever the page's
 * state.
 */
package com.baidu.adp.lib.dialog;

import android.app.Dialog;

import com.baidu.tbadk.TbPageContext;

/** Shows and dismisses a page's dialog only while the page is alive. */
public class DialogHelper {
    public static void show(Dialog dialog, TbPageContext<?> pageContext) {
        // pageContext must not be null; only the dialog is checked for null.
        if (dialog != null && !pageContext.getPageActivity().isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog, TbPageContext<?> pageContext) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
