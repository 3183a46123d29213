/*
 * Lays out every adapter item at once in a single horizontal LinearLayout inside a scroll view and
 * refills that row whenever the adapter reports a change. Views are reused by position, and the
 * first visible index is worked out from the scroll offset.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of an adapter's views that scrolls sideways. It tells the index of the first visible item
 * as it scrolls, and item taps go to an OnItemClickListener (with no AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(int firstVisibleIndex);
    }

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mItemClickListener;
    private OnScrollChangedListener mScrollListener;
    /**
     * Refills the row on every adapter change, so notifyDataSetChanged is enough to update it.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaching the old adapter stops its later changes from refilling the row.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollListener = listener;
    }

    private void fill() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // The child at the same position is offered for reuse, and a different returned view
            // replaces it in place.
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            View view = mAdapter.getView(i, old, mRow);
            if (view != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(view, i);
            }
            // The listener is set again on every fill so that position matches the view's current
            // place. Taps pass a null AdapterView and use the position as the id.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
        // Children beyond the new count are dropped from the end.
        while (mRow.getChildCount() > mAdapter.getCount()) {
            mRow.removeViewAt(mRow.getChildCount() - 1);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipped until the first child has a width, which avoids dividing by zero before layout.
        if (mScrollListener != null && mRow.getChildCount() > 0 && mRow.getChildAt(0).getWidth() > 0) {
            // Assumes every item is as wide as the first: a scroll of 250 px with 100 px items
            // gives index 2.
            mScrollListener.onScrollChanged(l / mRow.getChildAt(0).getWidth());
        }
    }
}
