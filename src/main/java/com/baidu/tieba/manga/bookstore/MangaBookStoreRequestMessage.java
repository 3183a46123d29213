/*
 * Builds the book-store request. The forum id goes into a DataReq, which is wrapped in a
 * GetBookStoreReqIdl that encode returns for sending. Both response classes later read this
 * message back from the original message's extra and use its forum id as the cache key.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetBookStore.DataReq;
import tbclient.GetBookStore.GetBookStoreReqIdl;

/**
 *
 * 购书页请求信息
 */
public class MangaBookStoreRequestMessage extends NetMessage {

    private long forumId;

    public MangaBookStoreRequestMessage() {
        super(1001711, 309338);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder dataReq = new DataReq.Builder();

        // Stays 0 if setForumId is never called, and "0" is then also the cache key.
        dataReq.forum_id = forumId;

        // Common params are bound only when asked for (HTTP). Both encodings wrap the same
        // DataReq.
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(dataReq, true);
        }


        GetBookStoreReqIdl.Builder req = new GetBookStoreReqIdl.Builder();
        req.data = dataReq.build(false);
        return req.build(false);
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }
}
