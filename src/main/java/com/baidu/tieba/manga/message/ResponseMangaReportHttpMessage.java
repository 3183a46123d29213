/*
 * Decodes the HTTP reply to RequestMangaReportMessage, which holds no data. Only an error, when
 * present, is copied into the message's error code and user message; otherwise both stay as the
 * base class set them.
 */
package com.baidu.tieba.manga.message;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.ReportCartoon.ReportCartoonResIdl;

/** The answer to a chapter report (only its error), by HTTP. */
public class ResponseMangaReportHttpMessage extends TbHttpResponsedMessage {
    public ResponseMangaReportHttpMessage(int cmd) {
        super(cmd);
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
