/*
 * Sends a gift to another user, either as a free gift or by placing an order, and reports the
 * outcome through one SendGiftCallback. The constructor registers a socket task and an HTTP task
 * for each of the two request kinds, then the two listeners, so a response on either transport
 * reaches the same handler. sendGift picks the path from the gift type, and each listener turns
 * its response into one callback call. Results are dropped unless setCallback has been called.
 */
package com.baidu.tieba.gift.send;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.data.GiftItemData;
import com.baidu.tieba.gift.giftTab.GiftTabActivity;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

public class SendGiftModel extends BdBaseModel<GiftTabActivity> {
    /**
     * This one receiver gets all three outcomes. setCallback replaces it rather than adding to it,
     * and it may be null.
     */
    private SendGiftCallback callback;
    // http command, socket command
    private NetMessageListener freeGiftListener = new NetMessageListener(1003052, 309050) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            // Only the two free-gift response types are handled. The free chance comes from
            // whichever transport delivered the response, and the error code and text are passed
            // on unchanged for the callback to judge.
            if (responsedMessage != null && ((responsedMessage instanceof SendFreeGiftHttpResponse) || (responsedMessage instanceof SendFreeGiftSocketResponse))) {
                int freeChance = 0;
                if (responsedMessage instanceof SendFreeGiftHttpResponse) {
                    freeChance = ((SendFreeGiftHttpResponse) responsedMessage).getFreeChance();
                } else if (responsedMessage instanceof SendFreeGiftSocketResponse) {
                    freeChance = ((SendFreeGiftSocketResponse) responsedMessage).getFreeChance();
                }
                if (SendGiftModel.this.callback != null) {
                    SendGiftModel.this.callback.onFreeGiftSent(responsedMessage.getError(), responsedMessage.getErrorString(), freeChance);
                }
            }
        }
    };
    private NetMessageListener placeOrderListener = new NetMessageListener(1003053, 309051) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            // This follows the free-gift listener's pattern. The order from either response type
            // goes to onOrderPlaced together with the error values, so the callback receives the
            // order even when an error is set.
            if (responsedMessage != null && ((responsedMessage instanceof PlaceOrderHttpResponse) || (responsedMessage instanceof PlaceOrderSocketResponse))) {
                GiftOrder giftOrder = null;
                if (responsedMessage instanceof PlaceOrderHttpResponse) {
                    giftOrder = ((PlaceOrderHttpResponse) responsedMessage).getOrderInfo();
                } else if (responsedMessage instanceof PlaceOrderSocketResponse) {
                    giftOrder = ((PlaceOrderSocketResponse) responsedMessage).getOrderInfo();
                }
                if (SendGiftModel.this.callback != null) {
                    SendGiftModel.this.callback.onOrderPlaced(responsedMessage.getError(), responsedMessage.getErrorString(), giftOrder);
                }
            }
        }
    };

    public SendGiftModel(TbPageContext<GiftTabActivity> pageContext) {
        super(pageContext);
        // Each request id is registered on both transports. The socket task maps 309050 to its
        // response class, and the HTTP task ties the same id to HTTP command 1003052 and its path,
        // matching the listener's pair.
        MessageRegistry.registerSocketTask(309050, SendFreeGiftSocketResponse.class, false, false);
        MessageRegistry.registerHttpTask(309050, 1003052, "c/c/encourage/present/sendFreeGift", SendFreeGiftHttpResponse.class, false, false, false, false);
        MessageRegistry.registerSocketTask(309051, PlaceOrderSocketResponse.class, false, false);
        MessageRegistry.registerHttpTask(309051, 1003053, "c/c/encourage/present/placeOrder", PlaceOrderHttpResponse.class, false, false, false, false);
        registerListener(this.freeGiftListener);
        registerListener(this.placeOrderListener);
    }

    /**
     * A non-positive count, a non-positive recipient id or a null gift produces onInvalidGift and
     * sends nothing. Otherwise exactly one request is sent, and the answer arrives later through a
     * listener.
     */
    public void sendGift(GiftItemData gift, int count, String sceneFrom, long toUserId, String toUserName, long threadId, long postId) {
        if (count <= 0 || gift == null || toUserId <= 0) {
            if (this.callback != null) {
                this.callback.onInvalidGift();
                return;
            }
            return;
        }
        // Gift type 5 is sent for free, all others need an order
        if (gift.giftType == 5) {
            SendFreeGiftRequest sendFreeGiftRequest = new SendFreeGiftRequest();
            sendFreeGiftRequest.setGiftId(gift.id);
            sendFreeGiftRequest.setToUserId(toUserId);
            sendFreeGiftRequest.setToUserName(toUserName);
            sendFreeGiftRequest.setSceneFrom(sceneFrom);
            sendFreeGiftRequest.setSendCount(count);
            sendFreeGiftRequest.setThreadId(threadId);
            sendFreeGiftRequest.setPostId(postId);
            sendMessage(sendFreeGiftRequest);
            return;
        }
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setGiftId(gift.id);
        placeOrderRequest.setToUserId(toUserId);
        placeOrderRequest.setToUserName(toUserName);
        placeOrderRequest.setSceneFrom(sceneFrom);
        placeOrderRequest.setSendCount(count);
        placeOrderRequest.setThreadId(threadId);
        placeOrderRequest.setPostId(postId);
        // The order's account is the recipient's id, and the account type comes from the gift.
        placeOrderRequest.accountId = toUserId;
        placeOrderRequest.accountType = gift.accountType;
        sendMessage(placeOrderRequest);
    }

    public void setCallback(SendGiftCallback sendGiftCallback) {
        this.callback = sendGiftCallback;
    }

    /**
     * This model does no loading of its own; it acts only through sendGift, so both overrides
     * report that nothing was started or cancelled.
     */
    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    public interface SendGiftCallback {
        void onFreeGiftSent(int error, String errorString, int freeChance);

        void onInvalidGift();

        void onOrderPlaced(int error, String errorString, GiftOrder giftOrder);
    }
}
