/*
 * Decodes the HTTP book-store response into BookStoreData. After dispatch, it writes the raw
 * response bytes to BookStoreCache, keyed by forum id. The forum id comes from the
 * MangaBookStoreRequestMessage stored as the extra of the original message, so the cache write is
 * skipped when that extra is absent.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.GetBookStore.GetBookStoreResIdl;

/**
 *
 * 表示购书页返回的信息
 */
public class MangaBookStoreHttpResponseMessage extends TbHttpResponsedMessage {

    private BookStoreData mBookStoreData;

    /**
     * 是否更新缓存
     */
    private boolean isNeedUpdateCache = true;

    public MangaBookStoreHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] originByteData) throws Exception {
        super.decodeInBackGround(cmd, originByteData);
        if (originByteData != null) {
            Wire wire = new Wire();
            GetBookStoreResIdl res = wire.parseFrom(originByteData, GetBookStoreResIdl.class);
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            // A non-zero error code from the server stops BookStoreData from being built, even
            // when data is present.
            if (getError() == 0) {
                if (res.data != null) {
                    mBookStoreData = new BookStoreData();
                    mBookStoreData.setData(res.data);
                }
            }
        }
    }

    @Override
    public void afterDispatchInBackGround(int cmd, byte[] originByteData) {
        // The flag is private, starts true and is never changed here, so every dispatched response
        // that has a request extra is cached, including ones that carried an error.
        if (isNeedUpdateCache) {
            MangaBookStoreRequestMessage message = null;
            // The extra is cast without a type check, so it must be a MangaBookStoreRequestMessage
            // or the cast throws.
            if (getOrginalMessage() != null && getOrginalMessage().getExtra() != null) {
                message = (MangaBookStoreRequestMessage) getOrginalMessage().getExtra();
            }
            if (message != null) {
                BookStoreCache cache = new BookStoreCache();
                // The long id becomes a string key by concatenation, so forumId 42 gives "42". The
                // raw bytes are stored rather than the decoded data, so a cache read parses them
                // again as GetBookStoreResIdl.
                cache.saveToCache(message.getForumId() + "", originByteData);
            }
        }
    }
    public BookStoreData getBookStoreData() {
        return mBookStoreData;
    }
}
