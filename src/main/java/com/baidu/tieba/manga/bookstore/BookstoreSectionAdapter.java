/*
 * Draws the bookstore's section title rows, inflating the section layout once for each new row and
 * then setting the item's title as that row's text.
 */
package com.baidu.tieba.manga.bookstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tieba.R;

/** The title rows of a forum's bookstore. */
public class BookstoreSectionAdapter extends TypeAdapter<BookstoreSectionData, TypeAdapter.ViewHolder> {
    public BookstoreSectionAdapter(Context context, BdUniqueId type) {
        super(context, type);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated with attachToRoot false so that the list view can attach it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manga_bookstore_section, parent, false));
    }

    /**
     * The cast needs the section layout's root to be a TextView; the recycled view is returned as
     * the row.
     */
    @Override
    protected View onFillViewHolder(int position, View convertView, ViewGroup parent, BookstoreSectionData data, ViewHolder holder) {
        ((TextView) convertView).setText(data.title);
        return convertView;
    }
}
