/*
 * Each instance registers HTTP tasks for adding and removing a bookmark, and listens for both
 * replies through its activity, so its listener is tied to that page. mark and unmark send the
 * thread id, post id, floor and time from the MarkData set earlier, and do nothing without it. A
 * successful reply sets the marked flag according to the command it answers. Every reply, failed
 * or not, is passed to all added listeners together with the current flag.
 */
package com.baidu.tbadk.baseEditMark;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

import java.util.ArrayList;
import java.util.List;

/** A page's bookmark of the thread it shows, added and removed on the server for the signed-in account. */
public class EditMarkManager {
    public static final int CMD_ADD_MARK = 1001501;
    public static final int CMD_DEL_MARK = 1001502;

    public interface EditMarkListener {
        void onEditMarkResult(boolean success, boolean marked, String message);
    }

    private final BaseActivity<?> mActivity;
    private final List<EditMarkListener> mListeners = new ArrayList<>();
    private MarkData mMarkData;
    private boolean mMarked;

    /**
     * Built with command 0; the real commands are given when it is registered, once for each
     * command.
     */
    private final HttpMessageListener mListener = new HttpMessageListener(0) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            boolean success = message.getError() == 0;
            if (success) {
                // On failure the flag is left as it was, so listeners see the previous state.
                mMarked = message.getCmd() == CMD_ADD_MARK;
            }
            // A copy is iterated, so a listener that adds another listener during the call does
            // not disturb the loop.
            for (EditMarkListener listener : new ArrayList<>(mListeners)) {
                listener.onEditMarkResult(success, mMarked, message.getErrorString());
            }
        }
    };

    private EditMarkManager(BaseActivity<?> activity) {
        mActivity = activity;
        // The tasks are registered again by each new instance, and getInstance builds a new
        // instance on every call.
        registerTask(CMD_ADD_MARK, "c/c/post/addstore");
        registerTask(CMD_DEL_MARK, "c/c/post/rmstore");
        mListener.setSelfListener(true);
        activity.registerListener(CMD_ADD_MARK, mListener);
        activity.registerListener(CMD_DEL_MARK, mListener);
    }

    public static EditMarkManager getInstance(BaseActivity<?> activity) {
        // Not a singleton: every call builds a new manager with its own listeners and its own
        // flag.
        return new EditMarkManager(activity);
    }

    private static void registerTask(int cmd, String path) {
        TbHttpMessageTask task = new TbHttpMessageTask(cmd, path);
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    public void addListener(EditMarkListener listener) {
        // Null listeners and ones already added are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setMarkData(MarkData markData) {
        mMarkData = markData;
    }

    /** Whether the thread shown is bookmarked, as the server last said. */
    public boolean isMarked() {
        return mMarked;
    }

    public void setFavorite(boolean favorite) {
        // Sets the flag locally only; nothing is sent to the server.
        mMarked = favorite;
    }

    public void mark() {
        send(CMD_ADD_MARK);
    }

    public void unmark() {
        send(CMD_DEL_MARK);
    }

    private void send(int cmd) {
        // Without MarkData nothing is sent, and no listener is told anything.
        if (mMarkData == null) {
            return;
        }
        HttpMessage message = new HttpMessage(cmd);
        message.addParam("tid", mMarkData.getThreadId());
        message.addParam("pid", mMarkData.getPostId());
        message.addParam("floor", mMarkData.getFloor());
        message.addParam("time", mMarkData.getTime());
        // Sent through the page, so the message carries the page's tag.
        mActivity.sendMessage(message);
    }
}
