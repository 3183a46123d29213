/*
 * Watches for a pull past the top or bottom edge of the list and reports it to one registered
 * listener. On ACTION_DOWN, onInterceptTouchEvent arms a pull when the list rests flush at its top
 * or bottom, and records the start Y and time. On UP or CANCEL, onTouchEvent disarms and compares
 * the finger's travel with a fixed distance before calling onPullDown or onPullUp. The two
 * handlers share the pulling flag, start Y and start time, so a gesture fires only if the
 * intercept step armed it first.
 */
package com.baidu.tieba.manga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;

public class BrowserListView extends BdListView {
    /**
     * Resolved once from the ds300 dimension using the application context, and shared by every
     * instance.
     */
    private static final int pullDistance = DeviceUtils.getDimens(TbadkCoreApplication.getInst(), R.dimen.ds300);
    private int mStartY;
    /**
     * Also acts as a throttle: a new arm is ignored within 1000 ms of the last one. It starts at
     * 0, so the first down always passes.
     */
    private long mStartTime;
    private OnPullEventListener pullListener;
    /**
     * Set when a pull is armed and cleared on UP or CANCEL; the distance check runs only while it
     * is set.
     */
    private boolean pulling;
    
    public void setOnPullEventListener(OnPullEventListener listener) {
        this.pullListener = listener;
    }

    public BrowserListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrowserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super result is returned unchanged, so this override never intercepts by itself; it
        // only records pull state.
        boolean result = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int firstItemPosition = getFirstVisiblePosition();
            int lastItemPosition = getLastVisiblePosition();
            // If position 0 is not visible and the last item is not visible, the list is
            // mid-scroll and nothing is armed.
            if (firstItemPosition != 0 && lastItemPosition != getCount() - 1) {
                return result;
            }
            // The bottom is checked first, so a list that fits wholly on screen takes this branch.
            if (lastItemPosition == getCount() - 1) {
                View lastItem = getChildAt(getChildCount() - 1);
                // Arms only when the last child is flush with the bottom edge; an empty list has
                // no child and arms nothing.
                if (lastItem != null && lastItem.getBottom() == getHeight()) {
                    // For example, two downs 600 ms apart: the second does not re-arm, and mStartY
                    // keeps the first value.
                    if (System.currentTimeMillis() - mStartTime > 1000) {
                        pulling = true;
                        mStartY = (int) ev.getY();
                        mStartTime = System.currentTimeMillis();
                    }
                }
            } else {
                // Reached only when position 0 is visible, so child 0 is the top row.
                View firstItem = getChildAt(0);
                // A first row scrolled partly off the top has a negative top and does not arm.
                if (firstItem.getTop() == 0) {
                    if (System.currentTimeMillis() - mStartTime > 1000) {
                        pulling = true;
                        mStartY = (int) ev.getY();
                        mStartTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return result;
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        int moveY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    // Cleared before the listener check, so each armed gesture is judged at most
                    // once.
                    pulling = false;
                    if (pullListener != null) {
                        int firstItemPosition = getFirstVisiblePosition();
                        int lastItemPosition = getLastVisiblePosition();
                        // A list that shows both ends has first position 0, so it skips this
                        // branch and can only report a pull down.
                        if (lastItemPosition == getCount() - 1 && firstItemPosition != 0) {
                            // For example, with a threshold of 300 px, a start at 900 and a
                            // release at 550 give 350 px of upward travel, so onPullUp fires.
                            if (mStartY - moveY >= pullDistance) {
                                pullListener.onPullUp();
                            }
                        } else if (firstItemPosition == 0) {
                            if (moveY - mStartY >= pullDistance) {
                                pullListener.onPullDown();
                            }
                        }
                    }
                } 
                break;
            default:
                break;
        }
        return result;
    }
    
    public interface OnPullEventListener {
        public void onPullDown();
        public void onPullUp();
    }
}
