/*
 * Asks for a book's complete chapter list by cartoon id and builds the request when the message is
 * sent. showView travels with the message only, so whoever handles the answer can tell whether a
 * view is waiting for it.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetAllChapters.DataReq;
import tbclient.GetAllChapters.GetAllChaptersReqIdl;

/** Asks for a book's chapter list; showView says the chapter list popup waits for it. */
public class RequestMangaChapterAllMessage extends NetMessage {
    private long cartoonId;
    private boolean showView;

    public RequestMangaChapterAllMessage() {
        // The message is built with two command numbers, one for each channel it can be sent over.
        super(1003087, 309342);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder builder = new DataReq.Builder();
        builder.cartoon_id = cartoonId;
        // Common parameters are bound into the data only when the framework asks for them.
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }
        // The data is wrapped in the request envelope, which becomes the encoded object.
        GetAllChaptersReqIdl.Builder request = new GetAllChaptersReqIdl.Builder();
        request.data = builder.build(false);
        return request.build(false);
    }

    public long getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(long cartoonId) {
        this.cartoonId = cartoonId;
    }

    /**
     * showView is never encoded and is not sent to the server.
     */
    public boolean isShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }
}
