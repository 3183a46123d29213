/*
 * Chains the TbDialog builder: the message, then OK and Cancel with the system's own labels and
 * the caller's listeners, then create with the page context. The caller gets back whatever create
 * returns, ready to use.
 */
package com.baidu.tbadk.coreExtra.dialog;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.dialog.TbDialog;

/** Builds the app's confirm dialog: a message with OK and Cancel. */
public class DialogHelper {
    /** The title is not shown by TbDialog; the message says it all. */
    public static TbDialog createConfirmDialog(TbPageContext<?> pageContext, String title, String message,
                                               TbDialog.DialogClickListener ok, TbDialog.DialogClickListener cancel) {
        return new TbDialog(pageContext.getPageActivity()).setMessage(message)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel)
                .create(pageContext);
    }
}
