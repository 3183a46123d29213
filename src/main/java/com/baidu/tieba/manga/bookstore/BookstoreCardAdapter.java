/*
 * Fills the card layout from a BookstoreCardData: a cover image loaded from the book's URL with a
 * default drawable, then the name, author and introduction. A click sends a custom message with id
 * 2002001 carrying a MangaCoverActivityConfig for the book's forum id.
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
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

/** The book cards of a forum's bookstore; a card opens its book's cover page. */
public class BookstoreCardAdapter extends TypeAdapter<BookstoreCardData, TypeAdapter.ViewHolder> {
    public BookstoreCardAdapter(Context context, BdUniqueId type) {
        super(context, type);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manga_category_item, parent, false));
    }

    @Override
    protected View onFillViewHolder(int position, final View convertView, ViewGroup parent, final BookstoreCardData data, ViewHolder holder) {
        TbImageView cover = (TbImageView) convertView.findViewById(R.id.cartoon_cover);
        // Set before startLoad on every bind, since card views are recycled between books.
        cover.setDefaultResource(R.drawable.manga_cover_default);
        cover.startLoad(data.book.cover_url, 10, false);
        ((TextView) convertView.findViewById(R.id.cartoon_name)).setText(data.book.cartoon_name);
        ((TextView) convertView.findViewById(R.id.cartoon_author)).setText(data.book.author);
        ((TextView) convertView.findViewById(R.id.cartoon_intro)).setText(data.book.introduction);
        // A new listener is set on every bind, so a recycled card opens the book it now shows; the
        // book is captured through the final data parameter.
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
