/*
 * Decodes a free-gift reply into the number of free gifts left; the static decode also serves
 * SendFreeGiftHttpResponse.
 */
package com.baidu.tieba.gift.send;

import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.SendFreeGift.SendFreeGiftResIdl;

/**
 * The free-gift reply by the long connection: the sender's free gifts left.
 */
public class SendFreeGiftSocketResponse extends SocketResponsedMessage {
    private int freeChance;

    public SendFreeGiftSocketResponse() {
        super(309050);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        freeChance = decode(this, body);
    }

    /** Copies the error of the reply into the message and returns the free gifts left. */
    static int decode(ResponsedMessage<?> message, byte[] body) throws Exception {
        SendFreeGiftResIdl res = new Wire().parseFrom(body, SendFreeGiftResIdl.class);
        if (res.error != null) {
            message.setError(res.error.errorno);
            message.setErrorString(res.error.usermsg);
        }
        // A reply without data gives 0, which looks the same as having no free gifts left. The
        // count is read from data even when an error was copied, so callers check getError first.
        return res.data == null ? 0 : res.data.free_chance;
    }

    public int getFreeChance() {
        return freeChance;
    }
}
