/*
 * Decodes the HTTP free-gift reply through SendFreeGiftSocketResponse.decode, so the error and the
 * remaining count are read as for the socket reply.
 */
package com.baidu.tieba.gift.send;

import com.baidu.adp.framework.message.HttpResponsedMessage;

/**
 * The free-gift reply by HTTP: the sender's free gifts left.
 */
public class SendFreeGiftHttpResponse extends HttpResponsedMessage {
    private int freeChance;

    public SendFreeGiftHttpResponse(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        freeChance = SendFreeGiftSocketResponse.decode(this, body);
    }

    public int getFreeChance() {
        return freeChance;
    }
}
