/*
 * Builds the request for one shelf page. MangaShelfModel sets pn and rn before sending, and encode
 * wraps them in a DataReq inside the GetMyShelfReqIdl it returns.
 */
package com.baidu.tieba.manga.shelf;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetMyShelf.DataReq;
import tbclient.GetMyShelf.GetMyShelfReqIdl;

public class GetMyShelfRequestMessage extends NetMessage {

    /**
     * Page number: MangaShelfModel sends 1 for the first page and counts up from there. rn is the
     * page size, always 10 there.
     */
    private int pn;
    private int rn;

    public GetMyShelfRequestMessage() {
        // Uses the same command id pair under which MangaShelfModel registers its tasks and
        // listener.
        super(1003092, 309339);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder builder = new DataReq.Builder();
        builder.pn = pn;
        builder.rn = rn;
        // Common params are bound only when the caller asks for them (HTTP).
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }

        GetMyShelfReqIdl.Builder reqBuilder = new GetMyShelfReqIdl.Builder();
        reqBuilder.data = builder.build(false);
        return reqBuilder.build(false);
    }


    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public int getRn() {
        return rn;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }
}
