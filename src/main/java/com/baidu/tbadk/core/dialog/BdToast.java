/*
 * The constructor is private, so makeText is the only way to get one, and it always uses
 * Toast.LENGTH_SHORT.
 */
package com.baidu.tbadk.core.dialog;

import android.content.Context;
import android.widget.Toast;

/** A short toast with a text. */
public class BdToast {
    private final Toast mToast;

    private BdToast(Toast toast) {
        mToast = toast;
    }

    public static BdToast makeText(Context context, CharSequence text) {
        return new BdToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void show() {
        mToast.show();
    }
}
