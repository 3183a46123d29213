/*
 * Asks for the list of report reasons. encode sends an empty DataReq inside a GetReportTypeReqIdl,
 * and ResponseMangaReportTypeHttpMessage or ResponseMangaReportTypeSocketMessage decodes the
 * reply.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetReportType.DataReq;
import tbclient.GetReportType.GetReportTypeReqIdl;

/** Asks for the reasons a chapter can be reported for. */
public class RequestMangaReportTypeMessage extends NetMessage {
    public RequestMangaReportTypeMessage() {
        super(1003088, 309343);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        // The request has no fields of its own, so only the common parameters, when requested,
        // fill it.
        DataReq.Builder builder = new DataReq.Builder();
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }
        GetReportTypeReqIdl.Builder request = new GetReportTypeReqIdl.Builder();
        request.data = builder.build(false);
        return request.build(false);
    }
}
