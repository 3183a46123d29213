/*
 * Registers the unfollow task and a listener tagged with this instance's unique id when
 * constructed. unfollowForum stores the forum's name and id, then sends the request with the same
 * tag. The listener reports the outcome with the stored values. Those fields always hold the forum
 * of the most recent call, whichever reply arrives.
 */
package com.baidu.tieba.tbadkCore;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

/** Unfollows a forum for the signed-in user. */
public class UnfollowForumModel {
    public static final int CMD_UNFOLLOW_FORUM = 1001438;

    public interface Callback {
        void onSuccess(String forumName, long forumId);

        void onFailure(String forumName, long forumId);
    }

    /**
     * Set on both the listener and each message, pairing this model's requests with its listener.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private Callback mCallback;
    private String mForumName;
    private long mForumId;

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_UNFOLLOW_FORUM) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // With no callback set, the reply is dropped.
            if (mCallback == null) {
                return;
            }
            // Any nonzero error is reported as a failure.
            if (message.getError() == 0) {
                mCallback.onSuccess(mForumName, mForumId);
            } else {
                mCallback.onFailure(mForumName, mForumId);
            }
        }
    };

    public UnfollowForumModel() {
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_UNFOLLOW_FORUM, "c/c/forum/unfavolike");
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
        mListener.setSelfListener(true);
        MessageManager.getInstance().registerListener(mListener);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void unfollowForum(String forumName, long forumId) {
        mForumName = forumName;
        mForumId = forumId;
        HttpMessage message = new HttpMessage(CMD_UNFOLLOW_FORUM);
        message.addParam("kw", forumName);
        message.addParam("fid", forumId);
        message.setTag(mTag);
        MessageManager.getInstance().sendMessage(message);
    }
}
