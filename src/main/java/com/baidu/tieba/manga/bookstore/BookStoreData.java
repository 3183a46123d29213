/*
 * Flattens a bookstore reply into one list of typed items for the list view, rebuilt from scratch
 * on each setData.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.adp.widget.ListView.TypeItem;

import java.util.ArrayList;
import java.util.List;

import tbclient.GetBookStore.BookInfo;
import tbclient.GetBookStore.DataRes;
import tbclient.GetBookStore.Section;

/** A forum's bookstore as list items: each part's title, then its books as cards (style 1) or lines. */
public class BookStoreData {
    private final List<TypeItem> items = new ArrayList<>();

    public void setData(DataRes data) {
        items.clear();
        for (Section section : data.section_list) {
            items.add(new BookstoreSectionData(section.title));
            for (BookInfo book : section.book_list) {
                // Each section adds its title item, then one item per book. A style-1 section with
                // 2 books yields 3 items, with card items for the books; any other style yields
                // line items.
                items.add(section.style == 1 ? new BookstoreCardData(book) : new BookstoreItemData(book));
            }
        }
    }

    public List<TypeItem> getItems() {
        // Returns the live list, so it changes with the next setData.
        return items;
    }
}
