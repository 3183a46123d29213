/*
 * A GridView that measures itself as tall as all its rows and can swallow move events so that it
 * does not scroll.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** A grid as tall as all its rows (for use inside a scroll view); it can be kept from scrolling. */
public class WholeDisplayGridView extends GridView {
    private boolean mForbidMove;

    public WholeDisplayGridView(Context context) {
        super(context);
    }

    public WholeDisplayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidMove(boolean forbidMove) {
        mForbidMove = forbidMove;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, and under AT_MOST
        // GridView sums the heights of every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only moves are eaten; down and up events still arrive, so taps keep working.
        if (mForbidMove && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
