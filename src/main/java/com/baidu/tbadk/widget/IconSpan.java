/*
 * A ReplacementSpan whose width is the drawable's right bound plus the left and right margins. It
 * draws the drawable after the left margin, centred vertically between the line's top and bottom.
 */
package com.baidu.tbadk.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/** Draws a drawable (with its bounds) in place of the spanned text, centred on the line, with room on each side. */
public class IconSpan extends ReplacementSpan {
    private final Drawable mDrawable;
    private int mMarginLeft;
    private int mMarginRight;

    public IconSpan(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    /** The room between the icon and the text after it. */
    public void setSpacing(int spacing) {
        // Writes the same field as setMarginRight, so whichever of the two is called last wins.
        mMarginRight = spacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Uses bounds.right rather than the width, so a positive bounds.left also takes up room;
        // fm is left untouched, so the line height comes from the text.
        return mMarginLeft + mDrawable.getBounds().right + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Centres the bounds' height in the line and subtracts bounds.top so a drawable with a
        // nonzero top still lands centred: top 0, bottom 40 and height 20 give a shift of 10.
        canvas.translate(x + mMarginLeft, top + (bottom - top - mDrawable.getBounds().height()) / 2f - mDrawable.getBounds().top);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
