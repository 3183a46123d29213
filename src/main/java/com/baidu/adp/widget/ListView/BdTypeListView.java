/*
 * Serves a mixed list through one internal BaseAdapter that it sets as the list's adapter. Each
 * item's getType is matched against the registered TypeAdapters in order, and the first adapter
 * with the same type both names the view type for recycling and builds the row. Items with no
 * matching adapter show an empty view. Adapters must be registered before data arrives, because
 * ListView reads the view type count when an adapter is set, which is why addAdapters sets the
 * adapter again.
 */
package com.baidu.adp.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list of items of several types, each type shown by its own TypeAdapter. */
public class BdTypeListView extends BdListView {
    private final List<TypeAdapter<?, ?>> mAdapters = new ArrayList<>();
    /**
     * Holds the caller's list itself; call setData again after changing it so the adapter is
     * notified.
     */
    private List<? extends TypeItem> mData = new ArrayList<>();

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // At least 1, because ListView rejects a view type count below one.
            return Math.max(1, mAdapters.size());
        }

        @Override
        public int getItemViewType(int position) {
            // An item with no matching adapter is reported as type 0.
            return Math.max(0, indexOf(mData.get(position)));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeItem item = mData.get(position);
            int index = indexOf(item);
            if (index < 0) {
                // An item with no adapter gets the recycled view back, or a blank View, so its row
                // is empty rather than failing.
                return convertView != null ? convertView : new View(parent.getContext());
            }
            // The raw cast drops the generic checks, so the adapter must accept the item it was
            // matched to by type; it also receives the list position.
            return ((TypeAdapter) mAdapters.get(index)).getView(position, convertView, parent, item);
        }
    };

    public BdTypeListView(Context context) {
        super(context);
        setAdapter(mAdapter);
    }

    public BdTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    private int indexOf(TypeItem item) {
        for (int i = 0; i < mAdapters.size(); i++) {
            // The first registered adapter whose type equals the item's wins, and later adapters
            // with the same type are never reached.
            if (mAdapters.get(i).getType() == item.getType()) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the adapters of the item types; call before setData. */
    public void addAdapters(List<? extends TypeAdapter<?, ?>> adapters) {
        // Adds to the earlier adapters rather than replacing them; an adapter's index in this list
        // is its view type number.
        mAdapters.addAll(adapters);
        setAdapter(mAdapter);
    }

    public void setData(List<? extends TypeItem> data) {
        // Null clears the list to empty.
        mData = data != null ? data : new ArrayList<TypeItem>();
        mAdapter.notifyDataSetChanged();
    }
}
