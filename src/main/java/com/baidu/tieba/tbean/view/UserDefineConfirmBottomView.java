/*
 * Bottom bar for confirming a custom recharge amount: it inflates its own layout into itself and
 * holds a prompt text, a hint link and a pay button. Callers set one click listener for both
 * clickable views and store the confirmation text with setBigTbeanToastText. They then switch
 * between the ready and the prompting state with setPayEnabled, which reuses that stored text.
 * applySkin recolors the parts for the current skin type.
 */
package com.baidu.tieba.tbean.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tieba.R;

/**
 * 自定义金额确认的界面
 */
public class UserDefineConfirmBottomView extends LinearLayout {

    private Context mContext;
    private RelativeLayout bottomRoot;
    private LinearLayout confirmLayout;
    private TextView toastText;
    private TextView hintText;
    private TextView payButton;
    private String bigTbeanToastText;
    private OnClickListener mOnClickListener;

    public UserDefineConfirmBottomView(Context context) {
        super(context);
        init(context);
    }

    public UserDefineConfirmBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserDefineConfirmBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_define_confirm_bottom, this, true);
        setOrientation(VERTICAL);
        bottomRoot = (RelativeLayout) findViewById(R.id.user_define_bottom_root);
        confirmLayout = (LinearLayout) findViewById(R.id.bottom_confirm);
        toastText = (TextView) findViewById(R.id.toast_text);
        hintText = (TextView) findViewById(R.id.hint_text);
        payButton = (TextView) findViewById(R.id.pay_button);
        // Setting a null listener still makes the root clickable, so taps on the empty bar area
        // are consumed instead of reaching views behind it.
        bottomRoot.setOnClickListener(null);
    }

    public void setLayoutVisible(boolean isVisible) {
        if (isVisible) {
            confirmLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout's space, so the bar does not change
            // height.
            confirmLayout.setVisibility(INVISIBLE);
        }
    }

    public void setClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
        // The same listener serves the hint and the pay button, so it must tell them apart by the
        // clicked view.
        this.hintText.setOnClickListener(mOnClickListener);
        this.payButton.setOnClickListener(mOnClickListener);
    }

    /**
     * 设置确认充值时的提示文字
     */
    public void setBigTbeanToastText(int dubi) {
        // The formatted text is kept in a field because setPayEnabled(true) puts it back after the
        // disabled state replaced it with the input prompt.
        bigTbeanToastText = String.format(mContext.getString(R.string.user_define_toast_text), StringHelper.formatNumber(dubi));
        toastText.setText(bigTbeanToastText);
    }

    public void applySkin() {

        // Skin type 1 gets the alpha94 variant of the background color; every other type gets the
        // plain one.
        if (TbadkCoreApplication.getInst().getSkinType() == 1) {
            SkinManager.setBackgroundColor(confirmLayout, R.color.cp_bg_line_c_alpha94);
        } else {
            SkinManager.setBackgroundColor(confirmLayout, R.color.cp_bg_line_c);
        }
        SkinManager.setViewTextColor(toastText, R.color.cp_link_tip_a);
        SkinManager.setViewTextColor(hintText, R.color.cp_link_tip_a);
        SkinManager.setBackgroundColor(bottomRoot, R.color.common_color_10022);
    }

    public void setPayEnabled(boolean enabled) {
        if (enabled) {
            // If setBigTbeanToastText was never called, the stored text is null and the prompt
            // shows empty.
            toastText.setText(bigTbeanToastText);
            toastText.setGravity(Gravity.LEFT);
            setLayoutVisible(true);
            payButton.setEnabled(true);
            confirmLayout.setVisibility(VISIBLE);
            hintText.setVisibility(VISIBLE);

        } else {
            // Disabled state: a centered input prompt, the pay button turned off and the hint
            // removed with GONE.
            toastText.setText(R.string.please_input_dubi);
            toastText.setGravity(Gravity.CENTER);
            payButton.setEnabled(false);
            setLayoutVisible(false);
            confirmLayout.setVisibility(VISIBLE);
            hintText.setVisibility(GONE);
        }
    }
}
