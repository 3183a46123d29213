/*
 * Decodes the long connection reply to RequestMangaReportTypeMessage, built with 309343 like that
 * request's second number. Each ReportType in the data becomes a MangaReportType in the same
 * order, and the error code and user message are copied when present.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.tieba.manga.data.MangaReportType;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

import tbclient.GetReportType.ReportType;
import tbclient.GetReportType.GetReportTypeResIdl;

/** The reasons a chapter can be reported for, by the long connection. */
public class ResponseMangaReportTypeSocketMessage extends SocketResponsedMessage {
    private List<MangaReportType> result;

    public ResponseMangaReportTypeSocketMessage() {
        super(309343);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        GetReportTypeResIdl res = new Wire().parseFrom(bytes, GetReportTypeResIdl.class);
        if (res.error != null) {
            setError(res.error.errorno);
            setErrorString(res.error.usermsg);
        }
        // Without data the list stays null, so getReportTypes returns null rather than an empty
        // list.
        if (res.data != null) {
            result = new ArrayList<>();
            for (ReportType type : res.data.report_type) {
                result.add(new MangaReportType(type));
            }
        }
    }

    public List<MangaReportType> getReportTypes() {
        return result;
    }
}
