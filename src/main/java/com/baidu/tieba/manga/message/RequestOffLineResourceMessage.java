/*
 * Asks what of one book can be downloaded: set cartoonId, then encode puts it in a DataReq inside
 * a GetOfflineResourceReqIdl. The answer becomes MangaOfflineResourceData through
 * ResponseMangaOffLineResourceHttpMessage or the socket variant, which is built with 309337, the
 * second number passed to super here.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetOfflineResource.DataReq;
import tbclient.GetOfflineResource.GetOfflineResourceReqIdl;

/** Asks what of a book can be downloaded. */
public class RequestOffLineResourceMessage extends NetMessage {
    private long cartoonId;

    public RequestOffLineResourceMessage() {
        super(1003091, 309337);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder builder = new DataReq.Builder();
        // An unset id goes out as 0.
        builder.cartoon_id = cartoonId;
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }
        GetOfflineResourceReqIdl.Builder request = new GetOfflineResourceReqIdl.Builder();
        request.data = builder.build(false);
        return request.build(false);
    }

    public long getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(long cartoonId) {
        this.cartoonId = cartoonId;
    }
}
