/*
 * Decodes the chapter reply of the long connection, built with 309341, the same second number
 * RequestMangaChapterDetailMessage passes. The error is copied when present. A new
 * MangaChapterDetailData is made and filled by parse only when data is present; otherwise
 * getChapterData returns null.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.squareup.wire.Wire;

import tbclient.CartoonReader.CartoonReaderResIdl;

/** A chapter: its pages, zip and thread, by the long connection. */
public class ResponseMangaChapterDetailSocketMessage extends SocketResponsedMessage {
    private MangaChapterDetailData result;

    public ResponseMangaChapterDetailSocketMessage() {
        super(309341);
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
