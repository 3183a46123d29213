/*
 * Sends a follow request and reports the result through the base model's load-data callback. The
 * HTTP task is registered once when the class loads. Each instance registers its own listener and
 * unregisters it in release. Before calling back, the listener stores the reply's error code and
 * string in the base model's fields, so the callback can read why a null came back.
 */
package com.baidu.tieba.tbadkCore;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

import org.json.JSONObject;

/** Follows a forum for the signed-in account; the callback gets the LikeForumData, or null on failure. */
public class LikeModel extends BdBaseModel<Object> {
    public static final int CMD_LIKE_FORUM = 1003501;
    /**
     * Sent as "from" with every follow; it must be set before likeForum to take effect.
     */
    private String mFrom;

    /** The reply of the follow request: the followed forum under "info". */
    public static class LikeForumResponseMessage extends JsonHttpResponsedMessage {
        public LikeForumData data;

        public LikeForumResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            JSONObject info = json.optJSONObject("info");
            // data stays null on an error reply or when "info" is missing.
            if (getError() == 0 && info != null) {
                data = new LikeForumData(info.optString("id"), info.optString("name"));
                data.setLike(info.optInt("is_like"));
            }
        }
    }

    static {
        // Runs once per class load, so every instance shares the same task.
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_LIKE_FORUM, "c/c/forum/like");
        task.setResponsedClass(LikeForumResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_LIKE_FORUM) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Stored before the callback runs, so the callback sees this reply's error.
            mErrorCode = responsedMessage.getError();
            mErrorString = responsedMessage.getErrorString();
            if (mLoadDataCallBack != null) {
                // Passes null when the reply is of another type or carried an error.
                mLoadDataCallBack.callBack(responsedMessage instanceof LikeForumResponseMessage ? ((LikeForumResponseMessage) responsedMessage).data : null);
            }
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    public LikeModel(TbPageContext<?> pageContext) {
        super((TbPageContext) pageContext);
        mListener.setSelfListener(true);
        registerListener(mListener);
    }

    /** Where the follow comes from, sent with the request. */
    public void setFrom(String from) {
        mFrom = from;
    }

    public void likeForum(String forumName, String forumId) {
        HttpMessage message = new HttpMessage(CMD_LIKE_FORUM);
        message.addParam("kw", forumName);
        message.addParam("fid", forumId);
        // An unset origin is sent as an empty string rather than left out.
        message.addParam("from", mFrom == null ? "" : mFrom);
        sendMessage(message);
    }

    /** Stops listening; a reply still to come is dropped. */
    public void release() {
        // Both steps are needed: cancelling drops pending requests, and unregistering stops
        // replies reaching this model.
        cancelMessage();
        MessageManager.getInstance().unRegisterListener(mListener);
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
}
