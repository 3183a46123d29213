/*
 * Stacks its children vertically and centres them horizontally: a placeholder image, a text line
 * and, when one is given, a button. Each option may be null, and the constructor falls back to the
 * default art, size and top padding for whatever is absent. Skin colours and the image itself are
 * applied in onChangeSkinType, which the constructor calls once at the end with the app's current
 * skin.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

/** The empty-page view: placeholder art, a line of text and maybe a button. Built by NoDataViewFactory. */
public class NoDataView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mText;
    private final TextView mButton;
    private final int mImageRes;

    NoDataView(Context context, NoDataViewFactory.ImgOption img, NoDataViewFactory.TextOption text,
            NoDataViewFactory.ButtonsData buttons) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_padding);
        // A topMargin of -1 or less means the default top padding, so ImgOption's default of -1
        // picks the dimen value.
        setPadding(padding, img != null && img.topMargin >= 0 ? img.topMargin
                : getResources().getDimensionPixelSize(R.dimen.widget_no_data_top), padding, padding);
        // A resId of 0, which every kind but LOCAL gets, falls back to the default placeholder.
        mImageRes = img != null && img.resId != 0 ? img.resId : R.drawable.widget_no_data;
        mImage = new ImageView(context);
        // A size of -1 from ImgOption makes the image wrap its drawable; a positive size makes it
        // that many px square.
        int size = img != null && img.size > 0 ? img.size : LayoutParams.WRAP_CONTENT;
        addView(mImage, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(15);
        mText.setPadding(0, padding, 0, padding);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (text != null) {
            setTextOption(text);
        }
        if (buttons != null && buttons.button != null) {
            mButton = new TextView(context);
            mButton.setPadding(padding * 2, padding, padding * 2, padding);
            mButton.setTextSize(15);
            mButton.setText(buttons.button.text);
            mButton.setOnClickListener(buttons.button.listener);
            addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            // Left null when no button is given, and onChangeSkinType checks for that.
            mButton = null;
        }
        onChangeSkinType(null, TbadkCoreApplication.getInst().getSkinType());
    }

    public void setTextOption(NoDataViewFactory.TextOption option) {
        if (option.text != null) {
            // Literal text takes precedence over the resource id.
            mText.setText(option.text);
        } else {
            mText.setText(option.textRes);
        }
    }

    public void onChangeSkinType(TbPageContext<?> pageContext, int skinType) {
        // The image is set here rather than in the constructor, so it is applied again with each
        // skin type.
        SkinManager.setImageResource(mImage, mImageRes, skinType);
        SkinManager.setViewTextColor(mText, R.color.cp_cont_d, skinType);
        if (mButton != null) {
            SkinManager.setBackgroundColor(mButton, R.color.cp_link_tip_a, skinType);
            SkinManager.setViewTextColor(mButton, R.color.cp_cont_g, skinType);
        }
    }
}
