/*
 * Reads the sender's remaining free-gift count from a url handed over at call time. loadData
 * builds a JSON HTTP task for that url under CMD, registers it, and sends an empty HttpMessage.
 * Response takes free_chance from the JSON, and the listener passes error, message and count to
 * the callback. Unlike the catalogue models, the endpoint is not fixed in the constructor.
 */
package com.baidu.tieba.gift.giftTab;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

import org.json.JSONObject;

/**
 * Asks the page the catalogue names (its free-gift url) how many free gifts the sender has left.
 */
public class FreeGiftChanceModel extends BdBaseModel<GiftTabActivity> {
    static final int CMD = 1003462;
    private DataCallback dataCallback;
    private final HttpMessageListener listener = new HttpMessageListener(CMD) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Errors are not filtered here. The callback gets the error code alongside freeChance,
            // which stays 0 when nothing was decoded.
            if (message instanceof Response && dataCallback != null) {
                dataCallback.onDataLoaded(message.getError(), message.getErrorString(), ((Response) message).freeChance);
            }
        }
    };

    public FreeGiftChanceModel(TbPageContext<GiftTabActivity> pageContext) {
        super(pageContext);
        registerListener(this.listener);
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public void loadData(String url) {
        // The url is only known at call time, so the task is built and registered under CMD right
        // before each send.
        TbHttpMessageTask task = new TbHttpMessageTask(CMD, url);
        task.setResponsedClass(Response.class);
        MessageManager.getInstance().registerTask(task);
        sendMessage(new HttpMessage(CMD));
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        cancelMessage();
        return true;
    }

    public interface DataCallback {
        void onDataLoaded(int error, String errorMsg, int freeChance);
    }

    public static class Response extends JsonHttpResponsedMessage {
        private int freeChance;

        public Response(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            // optInt gives 0 when free_chance is absent or not numeric.
            freeChance = json.optInt("free_chance");
        }
    }
}
