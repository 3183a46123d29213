/*
 * Builds a chapter report. cartoonId, chapterId and reportType are set first, then encode copies
 * all three into a DataReq inside a ReportCartoonReqIdl. RequestMangaReportTypeMessage asks for
 * the reasons a report can give. The reply carries only an error and is read by
 * ResponseMangaReportHttpMessage or ResponseMangaReportSocketMessage.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.ReportCartoon.DataReq;
import tbclient.ReportCartoon.ReportCartoonReqIdl;

/** Reports a chapter for a reason. */
public class RequestMangaReportMessage extends NetMessage {
    private long cartoonId;
    private int chapterId;
    private int reportType;

    public RequestMangaReportMessage() {
        super(1003089, 309344);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        // Unset fields go out as 0, so set all three before sending.
        DataReq.Builder builder = new DataReq.Builder();
        builder.cartoon_id = cartoonId;
        builder.chapter_id = chapterId;
        builder.report_type = reportType;
        // Common parameters go into the inner data only when requested.
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }
        ReportCartoonReqIdl.Builder request = new ReportCartoonReqIdl.Builder();
        request.data = builder.build(false);
        return request.build(false);
    }

    public long getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(long cartoonId) {
        this.cartoonId = cartoonId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
