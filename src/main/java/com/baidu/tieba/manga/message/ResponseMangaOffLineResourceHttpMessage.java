/*
 * Decodes a GetOfflineResourceResIdl from an HTTP reply, the answer to
 * RequestOffLineResourceMessage. The error code and user message are copied when the reply has an
 * error. Data, when present, goes to the MangaOfflineResourceData constructor, so getResourceData
 * returns null for a reply without data.
 */
package com.baidu.tieba.manga.message;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.baidu.tieba.manga.data.MangaOfflineResourceData;
import com.squareup.wire.Wire;

import tbclient.GetOfflineResource.GetOfflineResourceResIdl;

/** What of a book can be downloaded, by HTTP. */
public class ResponseMangaOffLineResourceHttpMessage extends TbHttpResponsedMessage {
    private MangaOfflineResourceData result;

    public ResponseMangaOffLineResourceHttpMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        GetOfflineResourceResIdl res = new Wire().parseFrom(bytes, GetOfflineResourceResIdl.class);
        if (res.error != null) {
            setError(res.error.errorno);
            setErrorString(res.error.usermsg);
        }
        if (res.data != null) {
            result = new MangaOfflineResourceData(res.data);
        }
    }

    public MangaOfflineResourceData getResourceData() {
        return result;
    }
}
