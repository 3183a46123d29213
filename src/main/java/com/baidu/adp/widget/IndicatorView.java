/*
 * Draws count dots in a row, each with the drawable except the one at the rounded position, which
 * uses the selector. The dot size is the drawable's intrinsic width, used for the height too, so
 * dots are square. onMeasure sizes the view to fit the row plus padding, and onDraw places the row
 * by horizontal gravity and centres it vertically. Setters that change the row's size request a
 * layout; the others only redraw.
 */
package com.baidu.adp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/** A row of page dots: count dots drawn with the drawable, the one at position with the selector. */
public class IndicatorView extends View {
    private Drawable mDrawable;
    private Drawable mSelector;
    private int mCount;
    private float mPosition;
    private int mSpacing;
    private int mGravity = Gravity.CENTER;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        requestLayout();
    }

    public void setSelector(Drawable selector) {
        mSelector = selector;
        invalidate();
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
    }

    public void setPosition(float position) {
        mPosition = position;
        invalidate();
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
        requestLayout();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    private int dotSize(Drawable drawable) {
        // A drawable with no intrinsic width reports -1, which is clamped to 0 so nothing is
        // drawn.
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dotSize(mDrawable);
        // E.g. 5 dots of 10 px with spacing 4 and no padding: 5 * 10 + 4 * 4 = 66 px wide; zero
        // dots leave only the padding.
        int width = mCount * size + Math.max(mCount - 1, 0) * mSpacing + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = dotSize(mDrawable);
        if (mCount <= 0 || size == 0) {
            return;
        }
        // Padding is left out here, unlike onMeasure, because left already accounts for it.
        int width = mCount * size + (mCount - 1) * mSpacing;
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int left = horizontal == Gravity.LEFT ? getPaddingLeft()
                : horizontal == Gravity.RIGHT ? getWidth() - getPaddingRight() - width : (getWidth() - width) / 2;
        // Vertical gravity is ignored; the dots are always centred in the height.
        int top = (getHeight() - size) / 2;
        // Rounding makes a fractional position move the highlight at the halfway point: 1.4
        // selects dot 1, and 1.5 selects dot 2.
        int selected = Math.round(mPosition);
        for (int i = 0; i < mCount; i++) {
            // Without a selector every dot uses the drawable; a position outside 0 to count - 1
            // highlights none.
            Drawable dot = i == selected && mSelector != null ? mSelector : mDrawable;
            int x = left + i * (size + mSpacing);
            // The selector is drawn at the drawable's size, not its own.
            dot.setBounds(x, top, x + size, top + size);
            dot.draw(canvas);
        }
    }
}
