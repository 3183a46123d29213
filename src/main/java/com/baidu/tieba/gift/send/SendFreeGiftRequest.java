/*
 * Builds the free-gift request from the GiftRequest fields into a SendFreeGift DataReq wrapped in
 * SendFreeGiftReqIdl. Unlike PlaceOrderRequest, it carries no account fields.
 */
package com.baidu.tieba.gift.send;

import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.SendFreeGift.DataReq;
import tbclient.SendFreeGift.SendFreeGiftReqIdl;

/**
 * Sends a free gift to a user.
 */
public class SendFreeGiftRequest extends GiftRequest {
    public SendFreeGiftRequest() {
        super(1003052, 309050);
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
        // Common parameters are bound to the data only when the framework asks for them.
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
        }
        SendFreeGiftReqIdl.Builder req = new SendFreeGiftReqIdl.Builder();
        req.data = data.build(false);
        return req.build(false);
    }
}
