/*
 * Socket counterpart of the HTTP book-store response. It parses the same GetBookStoreResIdl
 * payload into BookStoreData and, after dispatch, stores the raw bytes in BookStoreCache under the
 * forum id of the request that started it. Unlike the HTTP class, it does not call a superclass
 * decode first.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.tbadk.message.websockt.TbSocketReponsedMessage;
import com.squareup.wire.Wire;

import tbclient.GetBookStore.GetBookStoreResIdl;

/**
 *
 * 购书页socket返回的数据
 */
public class MangaBookStoreSocketResponseMessage extends TbSocketReponsedMessage {

    private BookStoreData mBookStoreData;
    /**
     * 是否更新缓存
     */
    private boolean isNeedUpdateCache = true;


    public MangaBookStoreSocketResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] originByteData) throws Exception {
        // Null bytes leave the message as it was, so getBookStoreData returns null and no error is
        // set here.
        if (originByteData != null) {
            Wire wire = new Wire();
            GetBookStoreResIdl res = wire.parseFrom(originByteData, GetBookStoreResIdl.class);
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            // Data is built only when no error was recorded, even if the payload has data.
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
        // Always true here, so each dispatched response whose request is attached gets cached.
        if (isNeedUpdateCache) {
            MangaBookStoreRequestMessage message = null;
            // The extra must be the request message; any other type makes the cast throw.
            if (getOrginalMessage() != null && getOrginalMessage().getExtra() != null) {
                message = (MangaBookStoreRequestMessage) getOrginalMessage().getExtra();
            }
            if (message != null) {
                BookStoreCache cache = new BookStoreCache();
                // The key is the forum id as decimal text, so 1024 gives "1024", the same key the
                // HTTP response writes.
                cache.saveToCache(message.getForumId() + "", originByteData);
            }
        }
    }



    public BookStoreData getBookStoreData() {
        return mBookStoreData;
    }

}
