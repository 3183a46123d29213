/*
 * Decodes a CartoonReaderResIdl from an HTTP reply, the answer to
 * RequestMangaChapterDetailMessage. An error, when present, sets the error code and user message.
 * The data, when present, fills a new MangaChapterDetailData, so getChapterData returns null for a
 * reply without data.
 */
package com.baidu.tieba.manga.message;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.squareup.wire.Wire;

import tbclient.CartoonReader.CartoonReaderResIdl;

/** A chapter: its pages, zip and thread, by HTTP. */
public class ResponseMangaChapterDetailHttpMessage extends TbHttpResponsedMessage {
    private MangaChapterDetailData result;

    public ResponseMangaChapterDetailHttpMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        CartoonReaderResIdl res = new Wire().parseFrom(bytes, CartoonReaderResIdl.class);
        if (res.error != null) {
            setError(res.error.errorno);
            setErrorString(res.error.usermsg);
        }
        if (res.data != null) {
            result = new MangaChapterDetailData();
            result.parse(res.data);
        }
    }

    public MangaChapterDetailData getChapterData() {
        return result;
    }
}
