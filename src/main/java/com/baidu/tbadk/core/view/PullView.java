/*
 * Keeps the header's visible height in mHeight and drives it from the owning list: setPullDistance
 * while the finger moves, onRelease when it lifts, done when loading ends. mRefreshing gates each
 * step, so pulls and releases are ignored until done clears it. Subclasses draw the state through
 * onStateChanged, which is called on every change.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.tieba.R;

/**
 * The pull-to-refresh header a BdListView shows above its first row. Closed it is 0 px high; a
 * pull opens it as far as the finger went. Let go past the full height (or startRefresh()) and it
 * stays open and runs the listeners until done(). Content is laid out at the full height and
 * anchored to the bottom, so it slides in as the header opens.
 */
public class PullView extends FrameLayout {
    public interface OnRefreshListener {
        /** @param isPullRefresh always true: a refresh the user asked for */
        void onRefresh(boolean isPullRefresh);
    }

    public interface OnPullRefreshListener {
        /** @param isPullRefresh always true: a refresh the user asked for */
        void onListPullRefresh(boolean isPullRefresh);
    }

    /**
     * Full open height in pixels, from a dimension resource: both the refresh threshold and the
     * height a refresh holds.
     */
    private final int mRefreshHeight;
    /**
     * Height that onMeasure reports; 0 when closed, and it may exceed mRefreshHeight during a long
     * pull.
     */
    private int mHeight;
    private boolean mRefreshing;
    private OnRefreshListener mOnRefreshListener;
    private OnPullRefreshListener mPullRefreshListener;

    public PullView(Context context) {
        super(context);
        mRefreshHeight = getResources().getDimensionPixelSize(R.dimen.widget_pull_refresh_height);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setListPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Opens the header this far while the finger pulls; ignored while refreshing. */
    public void setPullDistance(int distance) {
        if (!mRefreshing) {
            // Negative distances clamp to 0, but there is no upper cap: with a 100 px refresh
            // height, a 140 px pull opens 140 px.
            setHeight(Math.max(0, distance));
            onStateChanged(false, mHeight >= mRefreshHeight);
        }
    }

    /** The finger left: refreshes when pulled past the full height, else closes. */
    public void onRelease() {
        if (mRefreshing) {
            return;
        }
        if (mHeight >= mRefreshHeight) {
            startRefresh();
        } else {
            // Below the threshold the header snaps shut and shows the pull prompt again.
            setPullDistance(0);
        }
    }

    /** Opens the header and runs the listeners, unless a refresh is already running. */
    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        // Set before the listeners run, so a startRefresh called from inside one returns at once.
        mRefreshing = true;
        // A pull of 140 px settles back to 100 px here.
        setHeight(mRefreshHeight);
        onStateChanged(true, false);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(true);
        }
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onListPullRefresh(true);
        }
    }

    /** Ends the refresh and closes the header. */
    public void done() {
        // done does not check mRefreshing, so it also closes a header that is only being pulled.
        mRefreshing = false;
        setHeight(0);
        onStateChanged(false, false);
    }

    /** Shows the state: refreshing, or else whether letting go now would refresh. */
    protected void onStateChanged(boolean refreshing, boolean releaseToRefresh) {
    }

    private void setHeight(int height) {
        if (height != mHeight) {
            mHeight = height;
            // Only a real change asks for layout, so repeated pulls to the same distance cost
            // nothing.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at the full height whatever mHeight is; the header then reports
        // only mHeight as its own height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRefreshHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), mHeight);
    }
}
