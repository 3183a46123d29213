/*
 * Builds the paid-gift order request. The GiftRequest fields, plus the public accountId and
 * accountType that callers set directly, go into a PlaceOrder DataReq wrapped in PlaceOrderReqIdl.
 */
package com.baidu.tieba.gift.send;

import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.PlaceOrder.DataReq;
import tbclient.PlaceOrder.PlaceOrderReqIdl;

/**
 * Places an order for a paid gift to a user; the order is paid on the payment confirmation.
 */
public class PlaceOrderRequest extends GiftRequest {
    public long accountId;
    public int accountType;

    public PlaceOrderRequest() {
        super(1003053, 309051);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder data = new DataReq.Builder();
        data.gift_id = giftId;
        data.to_user_id = toUserId;
        data.to_user_name = toUserName;
        data.scene_from = sceneFrom;
        data.send_count = sendCount;
        data.thread_id = threadId;
        data.post_id = postId;
        data.account_id = accountId;
        data.account_type = accountType;
        // Common parameters are added to the data only when the framework asks for them, before
        // the data is built.
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
        }
        PlaceOrderReqIdl.Builder req = new PlaceOrderReqIdl.Builder();
        req.data = data.build(false);
        return req.build(false);
    }
}
