/*
 * Shows short notices through the application context, so no Activity is needed. Success and
 * failure both go through UtilHelper.showToast with plain text. showToast builds its own view with
 * an icon to the left of the text.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.UtilHelper;

/** Short notices: a success, a failure, or a text with an icon. */
public class ToastView {
    public void showSuccessToast(String text) {
        UtilHelper.showToast(TbadkCoreApplication.getInst(), text);
    }

    public void showFailToast(String text) {
        UtilHelper.showToast(TbadkCoreApplication.getInst(), text);
    }

    public void showToast(int iconRes, int textRes) {
        Context context = TbadkCoreApplication.getInst();
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The icon gap and the padding below are raw pixel values, not dp.
        view.setCompoundDrawablePadding(12);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(24, 16, 24, 16);
        // 0xcc000000 is black at alpha 204 of 255, drawn behind white text.
        view.setBackgroundColor(0xcc000000);
        view.setTextColor(0xffffffff);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
