/*
 * Decodes the HTTP place-order reply with the same static routine as the socket reply, so both
 * transports set the error and the order in the same way.
 */
package com.baidu.tieba.gift.send;

import com.baidu.adp.framework.message.HttpResponsedMessage;

/**
 * The place-order reply by HTTP: the order placed, or null with the error.
 */
public class PlaceOrderHttpResponse extends HttpResponsedMessage {
    private GiftOrder orderInfo;

    public PlaceOrderHttpResponse(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        orderInfo = PlaceOrderSocketResponse.decode(this, body);
    }

    public GiftOrder getOrderInfo() {
        return orderInfo;
    }
}
