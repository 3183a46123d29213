/*
 * Decodes the socket reply to a shelf request into the same results as the HTTP reply. Both read
 * the error, the has-more flag and the followed books in the same way. The constructor fixes the
 * command id that MangaShelfModel registers its socket task under. After decoding,
 * beforeDispatchInBackGround attaches cached settings to every book.
 */
package com.baidu.tieba.manga.shelf;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.squareup.wire.Wire;

import java.util.ArrayList;

import tbclient.GetMyShelf.BookInfo;
import tbclient.GetMyShelf.GetMyShelfResIdl;

public class GetMyShelfSocketResponseMessage extends SocketResponsedMessage {
    /**
     * Stays null when the reply carries no data block; MangaShelfModel then keeps its earlier list
     * as it was.
     */
    private ArrayList<MangaBookData> bookList;
    private RecommendInfo recommendData;
    /**
     * False by default; it becomes true only when has_more equals 1.
     */
    private boolean hasMore = false;

    public GetMyShelfSocketResponseMessage() {
        super(309339);
    }

    @Override
    public void decodeInBackGround(int idx, byte[] bytes) throws Exception {
        GetMyShelfResIdl res = new Wire(new Class[0]).parseFrom(bytes, GetMyShelfResIdl.class);
        if (res != null) {
            if (res.error != null) {
                // Errors are copied even when data is also present; the model's listener checks
                // the error first and ignores the data.
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            if (res.data != null) {
                hasMore = res.data.has_more.intValue() == 1;
                if (res.data != null) {
                    // An empty followed_cartoon gives an empty list, so an empty shelf reaches
                    // the model as an empty list, not as null.
                    bookList = new ArrayList<>();
                    for (BookInfo binfo : res.data.followed_cartoon) {
                        // A null BookInfo is dropped, not turned into an empty book.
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
                // Looks up the settings by cartoonId in MangaSettingsCache and overwrites the
                // book's current value.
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
