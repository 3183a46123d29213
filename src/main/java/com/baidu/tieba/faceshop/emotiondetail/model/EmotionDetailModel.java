/*
 * Requests one emotion's details over HTTP and hands the decoded EmotionDetailData, or null, to
 * the model's callback. The command is bound to its path and reply class once, when the class
 * loads. Each instance then registers its own listener, sends requests with requestEmotionDetail
 * and stops listening for good in cancelLoadData.
 */
package com.baidu.tieba.faceshop.emotiondetail.model;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.faceshop.emotiondetail.data.EmotionDetailData;

import org.json.JSONObject;

/** Loads one emotion with its package (c/e/meme/picInfo); the callback gets EmotionDetailData, or null on failure. */
public class EmotionDetailModel extends BdBaseModel<Object> {
    public static final int CMD_EMOTION_DETAIL = 1003398;

    /**
     * The reply type registered for CMD_EMOTION_DETAIL, which is what lets the listener cast every
     * reply to it.
     */
    public static class EmotionDetailResponseMessage extends JsonHttpResponsedMessage {
        public EmotionDetailData data;

        public EmotionDetailResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            // Base decode first so getError is known; data is set only when the error is 0 and
            // otherwise stays null, which is then what the callback receives.
            super.decodeLogicInBackGround(cmd, json);
            if (getError() == 0) {
                data = OrmObject.objectWithJson(json.optJSONObject("data"), EmotionDetailData.class);
            }
        }
    }

    static {
        // Runs once when the class is first loaded, so the task is registered before any instance
        // exists or sends a request.
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_EMOTION_DETAIL, "c/e/meme/picInfo");
        task.setResponsedClass(EmotionDetailResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_EMOTION_DETAIL) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Called with the reply's data even on failure, so the callback must handle null.
            if (mLoadDataCallBack != null) {
                mLoadDataCallBack.callBack(((EmotionDetailResponseMessage) responsedMessage).data);
            }
        }
    };

    public EmotionDetailModel() {
        // Each instance takes a fresh unique id before its listener is marked self-listening and
        // registered.
        setUniqueId(BdUniqueId.gen());
        mListener.setSelfListener(true);
        registerListener(mListener);
    }

    public void requestEmotionDetail(long picId, int packageId) {
        // Sends pic_id and pck_id; the result comes back through mListener, not as a return value.
        HttpMessage message = new HttpMessage(CMD_EMOTION_DETAIL);
        message.addParam("pic_id", picId);
        message.addParam("pck_id", packageId);
        sendMessage(message);
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        // Besides cancelling pending messages, this unregisters the listener and never registers
        // it again, so no later reply reaches this instance; call it when the model is finished
        // with, not between requests.
        cancelMessage();
        MessageManager.getInstance().unRegisterListener(mListener);
        return true;
    }
}
