/*
 * The setters collect resource ids and a gravity, then applyTo pushes them onto an IndicatorView
 * in one go. The drawables go through SkinManager, so they follow the skin in force when applyTo
 * runs.
 */
package com.baidu.tbadk.core.flow.config;

import com.baidu.adp.widget.IndicatorView;
import com.baidu.tbadk.core.util.SkinManager;

/** How an IndicatorView looks: its dot and selected-dot drawables, the spacing (a dimen) and gravity. */
public class IndicatorStyle {
    private int mDrawableResId;
    private int mSelectorResId;
    private int mSpacingResId;
    private int mGravity;

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        mDrawableResId = drawableResId;
    }

    public int getSelectorResId() {
        return mSelectorResId;
    }

    public void setSelectorResId(int selectorResId) {
        mSelectorResId = selectorResId;
    }

    public void setSpacing(int spacingDimenResId) {
        mSpacingResId = spacingDimenResId;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void applyTo(IndicatorView view) {
        view.setDrawable(SkinManager.getDrawable(mDrawableResId));
        view.setSelector(SkinManager.getDrawable(mSelectorResId));
        // The spacing is read as a pixel size from the view's resources, and an id left at 0 makes
        // getDimensionPixelSize throw, so setSpacing must come before applyTo.
        view.setSpacing(view.getResources().getDimensionPixelSize(mSpacingResId));
        view.setGravity(mGravity);
    }
}
