/*
 * Decodes a GetAllChaptersResIdl from an HTTP reply into ChapterAllData. The error code and user
 * message are copied when the reply has an error, and the data is parsed when present; both can
 * happen on one reply. With no data, getChapterAllData returns null.
 */
package com.baidu.tieba.manga.message;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.baidu.tieba.manga.data.ChapterAllData;
import com.squareup.wire.Wire;

import tbclient.GetAllChapters.GetAllChaptersResIdl;

/** A book's chapter list, by HTTP. */
public class ResponseMangaChapterAllHttpMessage extends TbHttpResponsedMessage {
    private ChapterAllData result;

    public ResponseMangaChapterAllHttpMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        // Malformed bytes make parseFrom throw, and the exception leaves this method unhandled.
        GetAllChaptersResIdl res = new Wire().parseFrom(bytes, GetAllChaptersResIdl.class);
        if (res.error != null) {
            setError(res.error.errorno);
            setErrorString(res.error.usermsg);
        }
        if (res.data != null) {
            result = ChapterAllData.parse(res.data);
        }
    }

    public ChapterAllData getChapterAllData() {
        return result;
    }
}
