/*
 * Builds the request for one chapter of a book. The setters fill cartoonId and chapterId, and
 * encode copies them into a DataReq wrapped in a CartoonReaderReqIdl. The answer is decoded by
 * ResponseMangaChapterDetailHttpMessage or ResponseMangaChapterDetailSocketMessage; the socket one
 * is built with 309341, the same second number passed to super here.
 */
package com.baidu.tieba.manga.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.CartoonReader.DataReq;
import tbclient.CartoonReader.CartoonReaderReqIdl;

/** Asks for one chapter: its pages, zip and thread; sendType says why (0 first load, 1 switch, 2 batch download). */
public class RequestMangaChapterDetailMessage extends NetMessage {
    private long cartoonId;
    private int chapterId;
    private int sendType;

    public RequestMangaChapterDetailMessage() {
        super(1003086, 309341);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        // Set both ids before sending, because an unset id goes out as 0.
        DataReq.Builder builder = new DataReq.Builder();
        builder.cartoon_id = cartoonId;
        builder.chapter_id = chapterId;
        // Common parameters go into the inner data, not the wrapper, and only when the caller asks
        // for them.
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }
        CartoonReaderReqIdl.Builder request = new CartoonReaderReqIdl.Builder();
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

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
}
