/*
 * Decodes the long connection reply to RequestMangaReportMessage, built with 309344 like that
 * request's second number. The reply holds nothing but a possible error, whose code and user
 * message are copied onto this message.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.ReportCartoon.ReportCartoonResIdl;

/** The answer to a chapter report (only its error), by the long connection. */
public class ResponseMangaReportSocketMessage extends SocketResponsedMessage {
    public ResponseMangaReportSocketMessage() {
        super(309344);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        ReportCartoonResIdl res = new Wire().parseFrom(bytes, ReportCartoonResIdl.class);
        if (res.error != null) {
            setError(res.error.errorno);
            setErrorString(res.error.usermsg);
        }
    }
}
