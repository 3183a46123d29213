/*
 * Builds its content in code. OverlayView adds the LinearLayout as its first child, and the
 * constructor fills it with three TextViews stacked in the order they are added. setSubText and
 * showRefreshButton change what is visible later. onApplySkin recolours the texts and the button
 * whenever the overlay is attached or the skin changes.
 */
package com.baidu.tbadk.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

/**
 * The load-failed overlay: a message, an optional second line, and a refresh button (hidden until
 * showRefreshButton) that calls the listener given at construction.
 */
public class NetRefreshView extends OverlayView {
    private final TextView mText;
    private final TextView mSubText;
    private final TextView mButton;

    public NetRefreshView(Context context, View.OnClickListener refreshListener) {
        super(context, new LinearLayout(context));
        // The LinearLayout handed to the super constructor is child 0, since OverlayView adds
        // exactly one content view.
        LinearLayout content = (LinearLayout) getChildAt(0);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // One padding value spaces everything: the content inset, the gap above each line, and the
        // button's inner padding, doubled at the sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_padding);
        content.setPadding(padding, padding, padding, padding);
        // The sizes are in sp, the default unit of setTextSize.
        mText = addText(content, 16);
        mText.setText(R.string.widget_net_error);
        mSubText = addText(content, 14);
        mSubText.setVisibility(GONE);
        mButton = addText(content, 15);
        mButton.setText(R.string.widget_refresh);
        mButton.setPadding(padding * 2, padding, padding * 2, padding);
        mButton.setOnClickListener(refreshListener);
        // Hidden by default, so a caller must call showRefreshButton before the listener can be
        // reached.
        mButton.setVisibility(GONE);
    }

    private static TextView addText(LinearLayout content, int sizeSp) {
        TextView text = new TextView(content.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(sizeSp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Each line is spaced from the one above by the content's top padding.
        params.topMargin = content.getPaddingTop();
        content.addView(text, params);
        return text;
    }

    /** The second line; null or empty hides it. */
    public void setSubText(String text) {
        mSubText.setText(text);
        mSubText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showRefreshButton() {
        mButton.setVisibility(VISIBLE);
    }

    /**
     * Runs only from onChangeSkinType, which the constructor never calls, so the three fields are
     * always set by then.
     */
    @Override
    protected void onApplySkin(int skinType, boolean dim) {
        // When dimmed, the layer keeps the mask colour OverlayView just set; painting a background
        // here would cover it.
        if (!dim) {
            SkinManager.setBackgroundColor(this, R.color.cp_bg_line_b, skinType);
        }
        // Text colours switch to the light tone over a mask, while the button's colours do not
        // depend on dim.
        SkinManager.setViewTextColor(mText, dim ? R.color.cp_cont_g : R.color.cp_cont_b, skinType);
        SkinManager.setViewTextColor(mSubText, dim ? R.color.cp_cont_g : R.color.cp_cont_d, skinType);
        SkinManager.setBackgroundColor(mButton, R.color.cp_link_tip_a, skinType);
        SkinManager.setViewTextColor(mButton, R.color.cp_cont_g, skinType);
    }
}
