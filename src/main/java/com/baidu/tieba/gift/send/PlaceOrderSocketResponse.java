/*
 * Decodes a place-order reply into a GiftOrder. The static decode is shared with
 * PlaceOrderHttpResponse, so both transports fill the error and the order alike.
 */
package com.baidu.tieba.gift.send;

import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.PlaceOrder.PlaceOrderResIdl;

/**
 * The place-order reply by the long connection: the order placed, or null with the error.
 */
public class PlaceOrderSocketResponse extends SocketResponsedMessage {
    private GiftOrder orderInfo;

    public PlaceOrderSocketResponse() {
        super(309051);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        orderInfo = decode(this, body);
    }

    /** Copies the error of the reply into the message and returns the order, null on an error. */
    static GiftOrder decode(ResponsedMessage<?> message, byte[] body) throws Exception {
        PlaceOrderResIdl res = new Wire().parseFrom(body, PlaceOrderResIdl.class);
        if (res.error != null) {
            message.setError(res.error.errorno);
            message.setErrorString(res.error.usermsg);
        }
        // getError is read after the copy, so any error number from the reply gives null. A reply
        // with no error but no data also gives null, so callers treat null as failure.
        if (message.getError() != 0 || res.data == null) {
            return null;
        }
        GiftOrder order = new GiftOrder();
        // The order is filled from the reply's data only on success, so a returned order always
        // has data behind it.
        order.populate(res.data);
        return order;
    }

    public GiftOrder getOrderInfo() {
        return orderInfo;
    }
}
