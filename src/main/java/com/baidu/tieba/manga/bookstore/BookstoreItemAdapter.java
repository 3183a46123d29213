/*
 * Fills the one-line book layout with a formatted string of the book's name and author. On click
 * it sends the same 2002001 message as the card adapter, with a MangaCoverActivityConfig for the
 * book's forum id.
 */
package com.baidu.tieba.manga.bookstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.core.atomData.MangaCoverActivityConfig;
import com.baidu.tieba.R;

/** The book lines of a forum's bookstore; a line opens its book's cover page. */
public class BookstoreItemAdapter extends TypeAdapter<BookstoreItemData, TypeAdapter.ViewHolder> {
    public BookstoreItemAdapter(Context context, BdUniqueId type) {
        super(context, type);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manga_text_item, parent, false));
    }

    @Override
    protected View onFillViewHolder(int position, View convertView, ViewGroup parent, final BookstoreItemData data, ViewHolder holder) {
        ((TextView) convertView).setText(mContext.getString(R.string.manga_book_line, data.book.cartoon_name, data.book.author));
        // Reset on every bind, so a recycled line opens the book it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                        new MangaCoverActivityConfig(v.getContext(), data.book.forum_id)));
            }
        });
        return convertView;
    }
}
