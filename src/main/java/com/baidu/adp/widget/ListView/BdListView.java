/*
 * Wraps ListView's scroll and touch handling. It installs its own scroll listener at construction
 * and keeps the caller's listener apart, forwarding every event to it before checking whether the
 * last row has just come into view. Touches drive an optional PullView header: a downward drag
 * that starts with the list at its top feeds half the drag distance to the header, and lifting the
 * finger hands over to the header's onRelease. completePullRefresh and its delayed form tell the
 * header to finish, sharing one Runnable so only the latest request stands.
 */
package com.baidu.adp.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.tbadk.core.view.PullView;

/**
 * A ListView with a pull-to-refresh header and a listener told when the list reaches its last
 * row. The bottom listener fires once each time the last row comes into view, and only when the
 * list holds rows besides its headers and footers.
 */
public class BdListView extends ListView {
    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    private PullView mPullView;
    private OnScrollToBottomListener mOnScrollToBottomListener;
    /**
     * The caller's listener; the listener ListView actually holds is always mScrollWatcher.
     */
    private OnScrollListener mOnScrollListener;
    /**
     * Whether the last check found the list at its bottom; the bottom listener fires only on the
     * change from false to true.
     */
    private boolean mAtBottom;
    /** Where the pull began, or -1 when no pull can begin. */
    private float mPullStartY = -1;
    /**
     * True while a pull is open, so moves that would scroll the list go to the header instead.
     */
    private boolean mPulling;

    private final OnScrollListener mScrollWatcher = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // E.g. 1 header, 10 rows and 1 footer give totalItemCount 12, and the bottom is
            // reached when first plus visible reaches 12; a list holding only the header and
            // footer (total 2) never counts as at the bottom.
            boolean atBottom = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                    && firstVisibleItem + visibleItemCount >= totalItemCount;
            // Fires only on the edge: more scroll events at the bottom don't repeat it, and once
            // appended rows move the last row out of view, the next arrival fires again.
            boolean reached = atBottom && !mAtBottom;
            mAtBottom = atBottom;
            if (reached && mOnScrollToBottomListener != null) {
                mOnScrollToBottomListener.onScrollToBottom();
            }
        }
    };

    /**
     * One shared instance, so removeCallbacks can find and drop a pending delayed completion.
     */
    private final Runnable mCompletePullRefresh = new Runnable() {
        @Override
        public void run() {
            completePullRefresh();
        }
    };

    public BdListView(Context context) {
        this(context, null);
    }

    public BdListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BdListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super so that the override below doesn't store the watcher as the caller's
        // listener.
        super.setOnScrollListener(mScrollWatcher);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored; ListView keeps mScrollWatcher, which forwards every event to this listener.
        mOnScrollListener = listener;
    }

    public void setOnSrollToBottomListener(OnScrollToBottomListener listener) {
        mOnScrollToBottomListener = listener;
    }

    /** Puts the header above the first row; null takes it away. */
    public void setPullRefresh(PullView pullView) {
        // The old header is removed first, so at most one PullView is attached.
        if (mPullView != null) {
            removeHeaderView(mPullView);
        }
        mPullView = pullView;
        if (pullView != null) {
            // Added as not selectable, so tapping the header gives no item click.
            addHeaderView(pullView, null, false);
        }
    }

    /** Scrolls to the top and starts a refresh, as a pull would. */
    public void startPullRefresh() {
        if (mPullView != null) {
            // Jumps to the first row so the refreshing header is in view.
            setSelection(0);
            mPullView.startRefresh();
        }
    }

    public void completePullRefresh() {
        // Drops any pending delayed completion so the header isn't told to finish twice.
        removeCallbacks(mCompletePullRefresh);
        if (mPullView != null) {
            mPullView.done();
        }
    }

    public void completePullRefreshPostDelayed(long delayMillis) {
        // A newer delay replaces an older one: calling with 1000 and then 200 completes once,
        // after 200 ms.
        removeCallbacks(mCompletePullRefresh);
        postDelayed(mCompletePullRefresh, delayMillis);
    }

    private boolean isAtTop() {
        // At top means the first row is visible and not scrolled up past the padding; an empty
        // list counts as at top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /** A downward drag that starts with the list at its top opens the header (half the drag). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a header, or while it refreshes, touches go straight to ListView.
        if (mPullView == null || mPullView.isRefreshing()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // -1 means this gesture can't pull yet; it can still start a pull if the list
                // reaches its top during the drag.
                mPullStartY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Not pulling and not at the top: the move belongs to ListView's scrolling.
                if (!mPulling && !isAtTop()) {
                    mPullStartY = -1;
                    break;
                }
                // A gesture that began lower and scrolled the list to its top starts the pull from
                // the current point, so the header doesn't jump by the whole drag.
                if (mPullStartY < 0) {
                    mPullStartY = ev.getY();
                }
                // Halving adds resistance: a 200 px drag opens the header 100 px, and the cast
                // truncates toward zero.
                int distance = (int) ((ev.getY() - mPullStartY) / 2);
                // Once pulling, zero and negative distances are still passed on, so the header
                // closes as the finger moves back up; the pull then ends and later moves scroll
                // the list.
                if (distance > 0 || mPulling) {
                    mPullView.setPullDistance(distance);
                    mPulling = distance > 0;
                    if (mPulling) {
                        // Consuming the move keeps ListView from scrolling while the header opens.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullStartY = -1;
                // Only a gesture that ends with a pull open hands the release to the header; the
                // others reach ListView unchanged.
                if (mPulling) {
                    mPulling = false;
                    mPullView.onRelease();
                    // The list saw no move: cancel its touch so the release is no item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Consumed, so ListView never handles this up event as a tap.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
