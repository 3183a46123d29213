/*
 * Holds one section title as a list item, and all titles share the class-wide TYPE id so the list
 * sends them to one adapter.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.TypeItem;

/** The title of a part of a forum's bookstore. */
public class BookstoreSectionData implements TypeItem {
    public static final BdUniqueId TYPE = BdUniqueId.gen();
    public final String title;

    public BookstoreSectionData(String title) {
        this.title = title;
    }

    @Override
    public BdUniqueId getType() {
        return TYPE;
    }
}
