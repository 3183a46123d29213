/*
 * Decodes the HTTP reply to a shelf request. decodeInBackGround parses the bytes as a
 * GetMyShelfResIdl with Wire and copies the server error code and user message. It then reads the
 * has-more flag and turns each non-null BookInfo into a MangaBookData. beforeDispatchInBackGround
 * gives each decoded book its cached settings. MangaShelfModel reads the results through the
 * getters.
 */
package com.baidu.tieba.manga.shelf;

import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.squareup.wire.Wire;

import java.util.ArrayList;

import tbclient.GetMyShelf.BookInfo;
import tbclient.GetMyShelf.GetMyShelfResIdl;

public class GetMyShelfHttpResponseMessage extends TbHttpResponsedMessage {
    /**
     * Stays null when the reply has no data block; MangaShelfModel then leaves its own list
     * unchanged.
     */
    private ArrayList<MangaBookData> bookList;
    private RecommendInfo recommendData;
    /**
     * Only a has_more of exactly 1 counts as more pages; any other value reads as the last page.
     */
    private boolean hasMore = false;

    public GetMyShelfHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bs) throws Exception {
        GetMyShelfResIdl res = new Wire(new Class[0]).parseFrom(bs, GetMyShelfResIdl.class);
        if (res != null) {
            if (res.error != null) {
                // A non-zero code here makes MangaShelfModel's listener roll back its page counter
                // instead of merging.
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            if (res.data != null) {
                hasMore = res.data.has_more.intValue() == 1;
                if (res.data != null) {
                    // An empty followed_cartoon gives an empty list, so MangaShelfModel clears
                    // page one.
                    bookList = new ArrayList<>();
                    for (BookInfo binfo : res.data.followed_cartoon) {
                        // Null entries are skipped, so the list can be shorter than
                        // followed_cartoon.
                        if (binfo != null) {
                            MangaBookData book = new MangaBookData();
                            book.parseProto(binfo);
                            bookList.add(book);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void beforeDispatchInBackGround(int cmd, byte[] bs) {
        super.beforeDispatchInBackGround(cmd, bs);
        if (bookList != null) {
            int n = bookList.size();
            for (int i = 0; i < n; i++) {
                MangaBookData book = bookList.get(i);
                // Each book gets the cached settings for its cartoonId, replacing any value set
                // earlier.
                book.cartoonSettings = MangaSettingsCache.getSettings(book.cartoonId);
            }
        }
    }

    public ArrayList<MangaBookData> getBookList() {
        return bookList;
    }

    public RecommendInfo getRecommendInfo() {
        return recommendData;
    }

    public boolean getHasMore() {
        return hasMore;
    }

}
