/*
 * Holds the user's tail list and the server's maximum count, and talks to three HTTP commands
 * registered in the constructor. Each reply reaches only this model's own listeners. data()
 * reduces the reply to its "data" object, or null on failure, and the matching TailCallback gets
 * hasError true when that is null. A load reply replaces mTails as a whole. Save and delete
 * replies leave the list alone; the 2001340 listener edits mTails from TailChangeEvents and then
 * calls the tails callback so the page can redraw. Each callback must be set before the request it
 * answers.
 */
package com.baidu.tieba.memberCenter.tail.management;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.memberCenter.tail.data.TailChangeEvent;
import com.baidu.tieba.memberCenter.tail.data.TailData;
import com.baidu.tieba.memberCenter.tail.util.TailCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's tails on the server: loads, saves and deletes them, and keeps its list in step with
 * the tail change events (2001340) of every page.
 */
public class TailModel extends BdBaseModel<Object> {
    public static final int CMD_GET_TAILS = 1003400;
    public static final int CMD_SET_TAIL = 1003401;
    public static final int CMD_DELETE_TAIL = 1003402;
    /**
     * Loads replace this reference, while change events edit it in place. getTails hands out the
     * live list, so holders see later event edits but not a later reload.
     */
    private List<TailData> mTails = new ArrayList<>();
    private boolean mEditMode;
    private int mMaxCount;
    private TailCallback<Void> mTailsCallback;
    private TailCallback<Integer> mDeleteCallback;
    private TailCallback<TailData> mSaveCallback;

    private final HttpMessageListener mTailsListener = new HttpMessageListener(CMD_GET_TAILS) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // On failure, mTails and mMaxCount keep their previous values, and the callback gets
            // hasError true with the error string.
            JSONObject data = data(message);
            if (data != null) {
                mMaxCount = data.optInt("max_count");
                List<TailData> tails = new ArrayList<>();
                JSONArray list = data.optJSONArray("tails");
                for (int i = 0; list != null && i < list.length(); i++) {
                    tails.add(toTail(list.optJSONObject(i)));
                }
                mTails = tails;
            }
            if (mTailsCallback != null) {
                // The payload is always null; callers read getTails() for the list.
                mTailsCallback.onResult(data == null, message.getErrorString(), null);
            }
        }
    };

    private final HttpMessageListener mSaveListener = new HttpMessageListener(CMD_SET_TAIL) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            JSONObject data = data(message);
            if (mSaveCallback != null) {
                // On success the payload is the tail as the server returns it, carrying the
                // server's id, which the editor then puts into its TailChangeEvent.
                mSaveCallback.onResult(data == null, message.getErrorString(), data == null ? null : toTail(data.optJSONObject("tail")));
            }
        }
    };

    private final HttpMessageListener mDeleteListener = new HttpMessageListener(CMD_DELETE_TAIL) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            JSONObject data = data(message);
            if (mDeleteCallback != null) {
                // On failure the id passed on is 0.
                mDeleteCallback.onResult(data == null, message.getErrorString(), data == null ? 0 : data.optInt("tail_id"));
            }
        }
    };

    private final CustomMessageListener mChangeListener = new CustomMessageListener(2001340) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            if (!(message.getData() instanceof TailChangeEvent)) {
                return;
            }
            TailChangeEvent event = (TailChangeEvent) message.getData();
            // Walks backwards so that remove(i) never shifts an index not yet visited. Example
            // with ids [5,7,9]: UPDATE of 7 removes it and puts the new data back at index 1,
            // giving [5,7',9]; DELETE of 7 gives [5,9]. Every entry with the matching id is
            // handled.
            for (int i = mTails.size() - 1; i >= 0; i--) {
                if (mTails.get(i).getId() == event.getData().getId()) {
                    mTails.remove(i);
                    if (event.getType() == TailChangeEvent.TYPE_UPDATE) {
                        mTails.add(i, event.getData());
                    }
                }
            }
            // ADD appends at the end. Any entry with the same id was already removed above, so an
            // add never leaves a duplicate. For example, adding 11 to [5,7,9] gives [5,7,9,11].
            if (event.getType() == TailChangeEvent.TYPE_ADD) {
                mTails.add(event.getData());
            }
            if (mTailsCallback != null) {
                // Reported as a success with no error text, so the page redraws from getTails().
                mTailsCallback.onResult(false, null, null);
            }
        }
    };

    public TailModel(TbPageContext<?> pageContext) {
        // The page's unique id ties the self listeners below to requests sent by this model.
        setUniqueId(pageContext.getUniqueId());
        registerTask(CMD_GET_TAILS, "c/e/tail/getTails");
        registerTask(CMD_SET_TAIL, "c/e/tail/setTail");
        registerTask(CMD_DELETE_TAIL, "c/e/tail/deleteTail");
        mTailsListener.setSelfListener(true);
        mSaveListener.setSelfListener(true);
        mDeleteListener.setSelfListener(true);
        registerListener(mTailsListener);
        registerListener(mSaveListener);
        registerListener(mDeleteListener);
        registerListener(mChangeListener);
    }

    /**
     * Every command decodes into the plain JsonHttpResponsedMessage, which is what data() checks
     * for before reading getJson().
     */
    private static void registerTask(int cmd, String path) {
        TbHttpMessageTask task = new TbHttpMessageTask(cmd, path);
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    /** The reply's data, or null when it failed. */
    private static JSONObject data(HttpResponsedMessage message) {
        // A reply that has an error, or is of another class, counts as failed.
        if (message.hasError() || !(message instanceof JsonHttpResponsedMessage)) {
            return null;
        }
        return ((JsonHttpResponsedMessage) message).getJson().optJSONObject("data");
    }

    private static TailData toTail(JSONObject json) {
        TailData tail = new TailData();
        // Missing keys give id 0 and empty text or colour.
        tail.setId(json.optInt("tail_id"));
        tail.setContent(json.optString("content"));
        tail.setFontColor(json.optString("font_color"));
        return tail;
    }

    /** Takes a list handed over by the opener (true), else asks the server for it (false). */
    @SuppressWarnings("unchecked")
    public boolean loadTails(Serializable list) {
        // Copies the handed-over list so that event edits don't change the caller's list. In this
        // case no request is sent and mMaxCount stays at its previous value, 0 for a new model, so
        // getRemainCount() returns 0 until a server load.
        if (list instanceof List) {
            mTails = new ArrayList<>((List<TailData>) list);
            return true;
        }
        return LoadData();
    }

    @Override
    protected boolean LoadData() {
        sendMessage(new HttpMessage(CMD_GET_TAILS));
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        cancelMessage();
        return true;
    }

    /** Adds the tail when id is 0, else changes that tail. */
    public void saveTail(int id, String content, String fontColor) {
        HttpMessage message = new HttpMessage(CMD_SET_TAIL);
        message.addParam("tail_id", id);
        message.addParam("content", content);
        message.addParam("font_color", fontColor);
        sendMessage(message);
    }

    public void deleteTail(int id) {
        HttpMessage message = new HttpMessage(CMD_DELETE_TAIL);
        message.addParam("tail_id", id);
        sendMessage(message);
    }

    public List<TailData> getTails() {
        return mTails;
    }

    public void setTails(List<TailData> tails) {
        mTails = tails;
    }

    public int getRemainCount() {
        // Never negative. For example, a max of 3 with 5 tails gives 0 rather than -2, and before
        // any server load the max is 0, so the result is 0.
        return Math.max(0, mMaxCount - mTails.size());
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        // The edit mode is only stored here; this class does not act on it.
        mEditMode = editMode;
    }

    public void setTailsCallback(TailCallback<Void> callback) {
        mTailsCallback = callback;
    }

    public void setDeleteCallback(TailCallback<Integer> callback) {
        mDeleteCallback = callback;
    }

    public void setSaveCallback(TailCallback<TailData> callback) {
        mSaveCallback = callback;
    }
}
