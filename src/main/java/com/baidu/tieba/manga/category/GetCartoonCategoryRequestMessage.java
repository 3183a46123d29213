/*
 * Builds the cartoon category list request. The page number, page size and category id are copied
 * into a DataReq, wrapped in a GetCartoonCategoryListReqIdl and returned by encode. The two
 * command numbers passed to the constructor match the ones MangaCategoryModel listens on and
 * registers its socket and HTTP tasks under.
 */
package com.baidu.tieba.manga.category;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetCartoonCategoryList.DataReq;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListReqIdl;

public class GetCartoonCategoryRequestMessage extends NetMessage {

    /**
     * Page number, starting at 1. MangaCategoryModel sets it to 1 for a refresh and increments it
     * for each next page.
     */
    private int pn;
    /**
     * Rows per page; both model request methods set 10.
     */
    private int rn;
    /**
     * Category whose cartoons are listed; the model copies it from its constructor argument.
     */
    private int cartoonCategoryId;

    public GetCartoonCategoryRequestMessage() {
        super(1003096, 309351);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder dataReq = new DataReq.Builder();
        dataReq.pn = pn;
        dataReq.rn = rn;
        dataReq.cartoon_category_id = cartoonCategoryId;
        // Common params are bound only when asked for (HTTP).
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(dataReq, true);
        }

        GetCartoonCategoryListReqIdl.Builder req = new GetCartoonCategoryListReqIdl.Builder();
        req.data = dataReq.build(false);
        return req.build(false);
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

    public int getCartoonCategoryId() {
        return cartoonCategoryId;
    }

    public void setCartoonCategoryId(int cartoonCategoryId) {
        this.cartoonCategoryId = cartoonCategoryId;
    }
}
