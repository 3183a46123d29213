/*
 * Shows a popup menu with two options and a cancel button. The constructor inflates the layout,
 * sizes and configures the window, applies skin colours, and routes all three buttons to onClick.
 * onClick dismisses the popup first and then tells the listener which option was picked. Releasing
 * a touch in the area above the menu also dismisses it, and touches on the content are always
 * consumed.
 */
package com.baidu.tieba.faceshop.emotioncenter.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.adp.lib.util.ScreenUtil;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;

public class EmotionMorePopup extends PopupWindow implements View.OnClickListener {
    private View bottomDivider;
    private TextView cancelButton;
    private View contentView;
    private TextView firstOptionView;
    /**
     * Stored after initView runs, which is why initView uses its own context argument instead.
     */
    private Context mContext;
    private LinearLayout menuLayout;
    /**
     * Optional; with none set, clicks still dismiss the popup but report nothing.
     */
    private EmotionPopupListener optionListener;
    private TextView secondOptionView;
    private View topDivider;

    public EmotionMorePopup(Context context, int rootViewType) {
        super(context);
        initView(context, rootViewType);
        this.mContext = context;
        initPopup();
        applySkin(TbadkCoreApplication.getInst().getSkinType());
        this.firstOptionView.setOnClickListener(this);
        this.secondOptionView.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public void setOptionListener(EmotionPopupListener listener) {
        this.optionListener = listener;
    }

    private void initView(Context context, int rootViewType) {
        this.contentView = LayoutInflater.from(context).inflate(2130903533, null);
        this.firstOptionView = (TextView) this.contentView.findViewById(2131691932);
        this.secondOptionView = (TextView) this.contentView.findViewById(2131691931);
        this.cancelButton = (TextView) this.contentView.findViewById(2131691933);
        this.menuLayout = (LinearLayout) this.contentView.findViewById(2131691930);
        this.topDivider = this.contentView.findViewById(2131689565);
        this.bottomDivider = this.contentView.findViewById(2131689932);
        // A root view type of 1 gives the first option a different text colour than any other
        // value. The choice is made once, here, and applySkin does not change it.
        if (rootViewType == 1) {
            SkinManager.setViewTextColor(this.firstOptionView, 2131558986);
        } else {
            SkinManager.setViewTextColor(this.firstOptionView, 2131558922);
        }
    }

    /**
     * Colours the menu background, both dividers, the second option and the cancel text. The first
     * option's colour is left as initView set it.
     */
    public void applySkin(int skinType) {
        SkinManager.setBackgroundResource(this.menuLayout, 2131558931);
        SkinManager.setBackgroundResource(this.topDivider, 2131558928);
        SkinManager.setBackgroundResource(this.bottomDivider, 2131558928);
        SkinManager.setViewTextColor(this.secondOptionView, 2131558986);
        SkinManager.setViewTextColor(this.cancelButton, 2131559027);
    }

    private void initPopup() {
        // setAttachedInDecor exists only from API level 22 on, so it is called only there.
        if (Build.VERSION.SDK_INT >= 22) {
            setAttachedInDecor(false);
        }
        setContentView(this.contentView);
        setWidth(-1);
        // Height is the full screen height, so the part of the content above the menu covers the
        // rest of the screen and catches taps.
        setHeight(ScreenUtil.getScreenHeight(this.mContext));
        // Focusable so the popup receives input while shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(getContentView().getResources().getColor(2131558564)));
        // Dismiss when the touch is released above the menu
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The menu layout's top edge is the dividing line. With the menu top at 1500
                // pixels, a release at y 900 dismisses the popup and one at y 1600 does not.
                int height = EmotionMorePopup.this.contentView.findViewById(2131691930).getTop();
                int y = (int) event.getY();
                if (event.getAction() == 1 && y < height) {
                    EmotionMorePopup.this.dismiss();
                }
                // Returning true consumes every touch on the content view, not just the ones that
                // dismiss.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so the listener runs with the popup already closed. The
        // cancel button matches no branch and only closes it.
        dismiss();
        if (this.optionListener != null) {
            if (v == this.firstOptionView) {
                this.optionListener.onFirstOptionClick();
            } else if (v == this.secondOptionView) {
                this.optionListener.onSecondOptionClick();
            }
        }
    }
}
