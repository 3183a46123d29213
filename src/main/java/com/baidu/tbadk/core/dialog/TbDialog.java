/*
 * Wraps AlertDialog.Builder: each setter configures the builder and returns this for chaining. The
 * dialog is built on create or, if none was built yet, on the first show. Button clicks are passed
 * on as this TbDialog, not the platform dialog. Setters called after the dialog is built no longer
 * affect it, since they change only the builder.
 */
package com.baidu.tbadk.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.tbadk.TbPageContext;

/** An alert dialog with a message and up to two buttons, each telling its listener. */
public class TbDialog {
    public interface DialogClickListener {
        void onClick(TbDialog dialog);
    }

    private final AlertDialog.Builder mBuilder;
    /**
     * Null until create or show builds it; dismiss does nothing while it is null.
     */
    private AlertDialog mDialog;

    public TbDialog(Activity activity) {
        mBuilder = new AlertDialog.Builder(activity);
    }

    public TbDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    public TbDialog setMessageId(int messageId) {
        mBuilder.setMessage(messageId);
        return this;
    }

    public TbDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public TbDialog setPositiveButton(int textId, DialogClickListener listener) {
        mBuilder.setPositiveButton(textId, tell(listener));
        return this;
    }

    public TbDialog setNegativeButton(int textId, DialogClickListener listener) {
        mBuilder.setNegativeButton(textId, tell(listener));
        return this;
    }

    /**
     * A null listener is allowed: the button then only closes the dialog, as AlertDialog buttons
     * do after a click.
     */
    private DialogInterface.OnClickListener tell(final DialogClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(TbDialog.this);
                }
            }
        };
    }

    public TbDialog create(TbPageContext<?> pageContext) {
        mDialog = mBuilder.create();
        return this;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = mBuilder.create();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
