/*
 * Decodes the same GetAllChaptersResIdl as the HTTP variant, but from the long connection, with
 * its command fixed at 309342 instead of given by the caller. Errors are copied when present and
 * data is parsed when present. getChapterAllData returns null if the reply held no data.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.tieba.manga.data.ChapterAllData;
import com.squareup.wire.Wire;

import tbclient.GetAllChapters.GetAllChaptersResIdl;

/** A book's chapter list, by the long connection. */
public class ResponseMangaChapterAllSocketMessage extends SocketResponsedMessage {
    private ChapterAllData result;

    public ResponseMangaChapterAllSocketMessage() {
        super(309342);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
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
