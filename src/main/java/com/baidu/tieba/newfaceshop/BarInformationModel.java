/*
 * The constructor registers the getBazhuInfo HTTP task with BazhuInfoResponseMessage as its reply
 * class, which decodes data.bazhu_info into a BazhuInfoData while decoding the reply.
 * requestBazhuInfo stores the callback and sends the request. The listener passes the decoded
 * info, or null when the reply has an error, to whichever callback is stored at that moment. Only
 * one callback is kept, so if a second request goes out before the first reply, both replies go to
 * the second callback.
 */
package com.baidu.tieba.newfaceshop;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.data.BazhuInfoData;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

import org.json.JSONArray;
import org.json.JSONObject;

/** Asks the server which forums the signed-in user owns, for making a forum's emotion group. */
public class BarInformationModel extends BdBaseModel<Object> {
    public static final int CMD_BAZHU_INFO = 1003391;

    public interface Callback {
        /** info is null when the request failed. */
        void onBazhuInfoLoaded(BazhuInfoData info);
    }

    private Callback callback;

    @SuppressWarnings("unchecked")
    public BarInformationModel(TbPageContext<?> pageContext) {
        // The cast only adapts the generic type for the base constructor and is unchecked.
        super((TbPageContext<Object>) pageContext);
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_BAZHU_INFO, "c/e/meme/getBazhuInfo");
        task.setResponsedClass(BazhuInfoResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        HttpMessageListener listener = new HttpMessageListener(CMD_BAZHU_INFO) {
            @Override
            public void onMessage(HttpResponsedMessage message) {
                // Replies of another class are ignored, as are replies that arrive while no
                // callback is set.
                if (callback != null && message instanceof BazhuInfoResponseMessage) {
                    callback.onBazhuInfoLoaded(message.hasError() ? null : ((BazhuInfoResponseMessage) message).info);
                }
            }
        };
        // Only this page's requests: another page may ask at the same time.
        listener.setSelfListener(true);
        registerListener(listener);
    }

    public void requestBazhuInfo(Callback callback) {
        // Replaces any earlier callback.
        this.callback = callback;
        sendMessage(new HttpMessage(CMD_BAZHU_INFO));
    }

    @Override
    protected boolean LoadData() {
        // Requests go only through requestBazhuInfo; this always returns false.
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        cancelMessage();
        return true;
    }

    public static class BazhuInfoResponseMessage extends JsonHttpResponsedMessage {
        /**
         * Package-private field, set by the decode step and read by the model's listener.
         */
        BazhuInfoData info;

        public BazhuInfoResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            // A reply without "data" or "bazhu_info" still gives an empty, non-null info, so the
            // callback sees null only when the reply has an error.
            JSONArray forums = json.optJSONObject("data") == null ? null : json.optJSONObject("data").optJSONArray("bazhu_info");
            info = new BazhuInfoData();
            for (int i = 0; forums != null && i < forums.length(); i++) {
                BazhuInfoData.BaInfo forum = new BazhuInfoData.BaInfo();
                // Missing keys give id 0 and empty text.
                forum.forum_id = forums.getJSONObject(i).optLong("forum_id");
                forum.forum_name = forums.getJSONObject(i).optString("forum_name");
                forum.forum_Avatar = forums.getJSONObject(i).optString("forum_avatar");
                info.bazhu_info.add(forum);
            }
        }
    }
}
