/*
 * Holds the command ids of the four background requests and binds each one to its server path,
 * with a JSON reply class. It also gives every page one way to read a reply and one handler for
 * set replies. registerTasks must run before any of these commands is sent; both activities call
 * it in onCreate.
 */
package com.baidu.tieba.themeCenter.background;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

import org.json.JSONObject;

/** The background requests of the dress centre; their replies are JSON. */
public class BackgroundRequests {
    public static final int CMD_LIST = 1003405;
    public static final int CMD_GROUPS = 1003406;
    public static final int CMD_SET = 1003407;
    public static final int CMD_PREVIEW = 1003408;

    public static void registerTasks() {
        register(CMD_LIST, "c/e/background/getList");
        register(CMD_GROUPS, "c/e/background/getGroups");
        register(CMD_SET, "c/e/background/set");
        register(CMD_PREVIEW, "c/e/background/getPreview");
    }

    private static void register(int cmd, String path) {
        TbHttpMessageTask task = new TbHttpMessageTask(cmd, path);
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    /** The reply's data, or null when it failed. */
    public static JSONObject data(HttpResponsedMessage message) {
        // An error and a reply of any other class both count as failure, so callers only check for
        // null.
        if (message.hasError() || !(message instanceof JsonHttpResponsedMessage)) {
            return null;
        }
        // A reply with no data object also gives null.
        return ((JsonHttpResponsedMessage) message).getJson().optJSONObject("data");
    }

    /** The page's own answer to setting a background: reload shows it in use; a refusal is toasted. */
    public static HttpMessageListener setListener(final BaseActivity<?> page, final Runnable reload) {
        HttpMessageListener listener = new HttpMessageListener(CMD_SET) {
            @Override
            public void onMessage(HttpResponsedMessage message) {
                // Success is judged only by a present data object.
                if (data(message) == null) {
                    page.showToast(message.getErrorString());
                } else {
                    // The list reloads page 1 here; the preview reloads its item.
                    reload.run();
                }
            }
        };
        listener.setSelfListener(true);
        return listener;
    }
}
