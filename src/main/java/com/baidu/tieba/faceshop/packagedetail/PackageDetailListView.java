/*
 * List view that adds a press-and-drag preview over its image cells. A GestureDetector sees every
 * touch first. A long press over a TbImageView cancels the list's own handling of the gesture and
 * switches to preview mode. In that mode dispatchTouchEvent keeps the events to itself and reports
 * to the PreviewListener each cell under the finger and the end of the gesture.
 */
package com.baidu.tieba.faceshop.packagedetail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.widget.TbImageView;

/**
 * The list of a package's emotions, four to a row. A long press on an emotion starts its preview,
 * which follows the finger from emotion to emotion and ends when the finger lifts.
 */
public class PackageDetailListView extends BdListView {
    public interface PreviewListener {
        void onPreview(TbImageView cell);

        void onPreviewEnd();
    }

    private PreviewListener mPreviewListener;
    /**
     * True from a long press on a cell until the finger lifts or the gesture is cancelled; while
     * it is true the list's normal touch handling gets no events.
     */
    private boolean mPreviewing;
    private final GestureDetector mGestureDetector;

    public PackageDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The event's raw coordinates are what cellAt compares with each view's global
                // visible rect.
                TbImageView cell = cellAt(PackageDetailListView.this, (int) e.getRawX(), (int) e.getRawY());
                // Without a listener the long press is ignored and the list keeps handling the
                // touch as usual.
                if (cell != null && mPreviewListener != null) {
                    mPreviewing = true;
                    // A copy of the event, turned into ACTION_CANCEL, goes to the list's normal
                    // handling so it drops the press or scroll under way before events stop
                    // reaching it; the copy is recycled, and the detector's own event stays
                    // untouched.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    PackageDetailListView.super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mPreviewListener.onPreview(cell);
                }
            }
        });
    }

    public void setPreviewListener(PreviewListener listener) {
        mPreviewListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed every event, before the preview check, so it can spot the long press
        // that starts a preview.
        mGestureDetector.onTouchEvent(ev);
        if (!mPreviewing) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Moving over a gap between cells finds no cell, so the last preview stays until the
            // finger reaches another cell.
            TbImageView cell = cellAt(this, (int) ev.getRawX(), (int) ev.getRawY());
            if (cell != null) {
                mPreviewListener.onPreview(cell);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // ACTION_CANCEL ends the preview too, so the listener gets onPreviewEnd however the
            // gesture finishes.
            mPreviewing = false;
            mPreviewListener.onPreviewEnd();
        }
        // Every event of a preview is consumed, including the final up.
        return true;
    }

    /**
     * Depth-first search for the first visible TbImageView, in child order, whose global visible
     * rect contains the point; a hidden or off-screen view prunes its whole subtree. For example,
     * with cells 150 wide starting at x 0, 150 and 300, a point at x 320 finds the third cell.
     */
    private static TbImageView cellAt(View view, int rawX, int rawY) {
        Rect rect = new Rect();
        if (view.getVisibility() != VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(rawX, rawY)) {
            return null;
        }
        if (view instanceof TbImageView) {
            return (TbImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TbImageView cell = cellAt(((ViewGroup) view).getChildAt(i), rawX, rawY);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }
}
