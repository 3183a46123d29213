/*
 * Builds a title bar of fixed height from three parts added in the constructor: left and right
 * LinearLayout boxes pinned to the bar's sides, and a title centred between them. Pages append
 * buttons and views to either box, so within a box the order of calls is the left-to-right order.
 * Text buttons are remembered so that a skin change recolours them along with the bar and title;
 * other added views keep their own colours.
 */
package com.baidu.tbadk.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar at the top of a page: a centred title, and a row of controls at each end that
 * pages fill with the back button, text buttons and their own views.
 */
public class NavigationBar extends RelativeLayout {
    public enum ControlAlign {
        HORIZONTAL_LEFT,
        HORIZONTAL_RIGHT
    }

    public enum ControlType {
        BACK_BUTTON
    }

    private final LinearLayout mLeftBox;
    private final LinearLayout mRightBox;
    private final TextView mTitleText;
    private final List<TextView> mTextButtons = new ArrayList<>();
    private ImageView mBackImageView;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum height also serves as the bar's height in onMeasure.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.widget_navigation_bar_height));
        // The boxes are added before the title, so the title is drawn above them where they
        // overlap.
        mLeftBox = addBox(ALIGN_PARENT_LEFT);
        mRightBox = addBox(ALIGN_PARENT_RIGHT);
        mTitleText = new TextView(context);
        // The size is in sp. The title stays on one line and ends in an ellipsis when it is too
        // long for the space between the margins.
        mTitleText.setTextSize(18);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        int margin = getResources().getDimensionPixelSize(R.dimen.widget_navigation_title_margin);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        addView(mTitleText, params);
        // The current skin is applied at construction; later changes come through
        // onChangeSkinType.
        applySkin(TbadkCoreApplication.getInst().getSkinType());
    }

    /** The bar's own height unless the layout sets an exact one. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content taller than the dimen gets no extra room, because any mode other than EXACTLY is
        // replaced.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private LinearLayout addBox(int alignRule) {
        LinearLayout box = new LinearLayout(getContext());
        box.setGravity(Gravity.CENTER_VERTICAL);
        // Each box wraps its content's width and spans the bar's full height, with its children
        // centred vertically.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(alignRule);
        params.addRule(CENTER_VERTICAL);
        addView(box, params);
        return box;
    }

    private LinearLayout box(ControlAlign align) {
        // Any align other than HORIZONTAL_RIGHT goes to the left box.
        return align == ControlAlign.HORIZONTAL_RIGHT ? mRightBox : mLeftBox;
    }

    public TextView setTitleText(String title) {
        mTitleText.setText(title);
        return mTitleText;
    }

    public TextView setTitleText(int titleRes) {
        mTitleText.setText(titleRes);
        return mTitleText;
    }

    /** The back button finishes the page unless a listener is given. */
    public View addSystemImageButton(ControlAlign align, ControlType type) {
        return addSystemImageButton(align, type, null);
    }

    public View addSystemImageButton(ControlAlign align, ControlType type, OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_navigation_back_padding);
        button.setPadding(padding, 0, padding, 0);
        // The icon and description are always the back ones; type only decides whether the button
        // is remembered as the back image.
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setContentDescription(getResources().getString(R.string.widget_back));
        button.setImageResource(R.drawable.widget_nav_back);
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Activity context can be finished; otherwise the tap does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            };
        }
        if (type == ControlType.BACK_BUTTON) {
            // A later back button replaces the remembered one, and getBackImageView is null until
            // one is added.
            mBackImageView = button;
        }
        return addCustomView(align, button, listener);
    }

    public ImageView getBackImageView() {
        return mBackImageView;
    }

    public View addCustomView(ControlAlign align, View view, OnClickListener listener) {
        if (listener != null) {
            // A null listener leaves any listener the view already has.
            view.setOnClickListener(listener);
        }
        // Params the view already carries for a LinearLayout are kept; otherwise it gets
        // wrap-content width and full height.
        LinearLayout.LayoutParams params = view.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) view.getLayoutParams()
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The view is appended to the end of the box, so earlier calls sit further left in either
        // box.
        box(align).addView(view, params);
        return view;
    }

    public View addCustomView(ControlAlign align, int layoutRes, OnClickListener listener) {
        // Inflating against the box without attaching gives the view LinearLayout params from its
        // XML, which addCustomView then keeps.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, box(align), false);
        return addCustomView(align, view, listener);
    }

    public TextView addTextButton(ControlAlign align, String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_padding);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setText(text);
        // Recorded so that applySkin recolours it on skin changes.
        mTextButtons.add(button);
        SkinManager.setViewTextColor(button, R.color.cp_cont_b);
        addCustomView(align, button, listener);
        return button;
    }

    public void onChangeSkinType(TbPageContext<?> pageContext, int skinType) {
        // pageContext is not used; only the skin type matters.
        applySkin(skinType);
    }

    private void applySkin(int skinType) {
        SkinManager.setBackgroundColor(this, R.color.cp_bg_line_d, skinType);
        SkinManager.setViewTextColor(mTitleText, R.color.cp_cont_b, skinType);
        for (TextView button : mTextButtons) {
            SkinManager.setViewTextColor(button, R.color.cp_cont_b, skinType);
        }
    }
}
