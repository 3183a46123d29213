/*
 * Wraps one bookstore book as a list item; every instance reports the same class-wide TYPE id, so
 * the typed list view sends all of them to the one adapter registered for that id.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.TypeItem;

import tbclient.GetBookStore.BookInfo;

/** A book of a forum's bookstore shown as a line: name and author. */
public class BookstoreItemData implements TypeItem {
    public static final BdUniqueId TYPE = BdUniqueId.gen();
    public final BookInfo book;

    public BookstoreItemData(BookInfo book) {
        this.book = book;
    }

    @Override
    public BdUniqueId getType() {
        return TYPE;
    }
}
