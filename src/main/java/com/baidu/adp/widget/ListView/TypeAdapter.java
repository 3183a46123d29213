/*
 * Base class for adapters that each draw one item type in a typed list. A subclass builds a holder
 * for a new row and then fills the row. getView reuses a recycled row only when that row's tag
 * holds a ViewHolder, and that tag is set when the row is created. getType returns the id given at
 * construction, which is the same kind of id a TypeItem reports.
 */
package com.baidu.adp.widget.ListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;

/** Shows the items of one type in a BdTypeListView: makes a row's holder, then fills it with an item. */
public abstract class TypeAdapter<T, V extends TypeAdapter.ViewHolder> {
    /** A row's view, with what the adapter keeps of it. */
    public static class ViewHolder {
        private final View mView;

        public ViewHolder(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }
    }

    protected Context mContext;
    private final BdUniqueId mType;

    public TypeAdapter(Context context, BdUniqueId type) {
        mContext = context;
        mType = type;
    }

    public BdUniqueId getType() {
        return mType;
    }

    protected abstract V onCreateViewHolder(ViewGroup parent);

    protected abstract View onFillViewHolder(int position, View convertView, ViewGroup parent, T data, V holder);

    /** The row of an item: convertView refilled when it is one of this adapter's rows, else a new one. */
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent, T data) {
        // A context that was null at construction is taken from the parent on first use, so
        // subclasses can use mContext inside onCreateViewHolder.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // A null convertView, or one whose tag is not a ViewHolder, gives no holder, and a new row
        // is then built.
        V holder = convertView != null && convertView.getTag() instanceof ViewHolder ? (V) convertView.getTag() : null;
        if (holder == null) {
            holder = onCreateViewHolder(parent);
            // Tagging the new row with its holder is what lets a later call with this row as
            // convertView skip onCreateViewHolder.
            holder.getView().setTag(holder);
        }
        // The subclass is handed the holder's own view rather than the convertView passed in, and
        // it returns the row to show.
        return onFillViewHolder(position, holder.getView(), parent, data, holder);
    }
}
