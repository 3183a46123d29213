/*
 * downloadFaceGroup sends the package id with a Request attached as the message's extra. When the
 * reply comes, the listener takes that Request back from the original message and passes the
 * package name and url to FaceDownloadManager with a relay callback. The relay routes every
 * progress, success and fail through report, which chooses between the caller's callback and a
 * broadcast. The task is registered once, in a static block when the class loads. Each instance
 * gets its own generated unique id, so only its own replies arrive. cancelLoadData sets a flag
 * that silences every later report, including those from downloads already handed on.
 */
package com.baidu.tieba.newfaceshop;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.faceshop.FaceDownloadManager;
import com.baidu.tieba.faceshop.packagedetail.EmotionDownloadResult;
import com.baidu.tieba.newfaceshop.callback.DownloadCallback;

import org.json.JSONObject;

/**
 * Downloads an emotion package: asks the server for the package's file (c/e/meme/download), then
 * FaceDownloadManager fetches and keeps it. Without a callback the news goes out on 2921375 as
 * EmotionDownloadResult.
 */
public class NewFaceGroupDownloadModel extends BdBaseModel<Object> {
    public static final int CMD_DOWNLOAD_INFO = 1003396;
    private boolean mCancelled;

    /** The server's answer: the package's name and the url of its zip, under "data". */
    public static class DownloadInfoResponseMessage extends JsonHttpResponsedMessage {
        public String name;
        public String packUrl;

        public DownloadInfoResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                name = data.optString("name");
                // The url defaults to null, unlike the name's empty-text default, so a missing url
                // can be detected below.
                packUrl = data.optString("pack_url", null);
            }
        }
    }

    private static class Request {
        final String groupId;
        final boolean addToMine;
        final DownloadCallback callback;

        Request(String groupId, boolean addToMine, DownloadCallback callback) {
            this.groupId = groupId;
            this.addToMine = addToMine;
            this.callback = callback;
        }
    }

    static {
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_DOWNLOAD_INFO, "c/e/meme/download");
        task.setResponsedClass(DownloadInfoResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_DOWNLOAD_INFO) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Replies whose original message carries no Request are ignored.
            if (!(responsedMessage.getOrginalMessage().getExtra() instanceof Request)) {
                return;
            }
            final Request request = (Request) responsedMessage.getOrginalMessage().getExtra();
            DownloadInfoResponseMessage info = (DownloadInfoResponseMessage) responsedMessage;
            DownloadCallback relay = new DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    report(request, EmotionDownloadResult.PROGRESS, progress, null);
                }

                @Override
                public void onSuccess(String result) {
                    // Success always reports 100 and failure 0, whatever progress came before.
                    report(request, EmotionDownloadResult.SUCCESS, 100, result);
                }

                @Override
                public void onFail(String message) {
                    report(request, EmotionDownloadResult.FAIL, 0, message);
                }
            };
            // A reply without pack_url counts as failed even when the request itself succeeded.
            if (info.hasError() || info.packUrl == null) {
                relay.onFail(info.getErrorString());
            } else {
                FaceDownloadManager.getInstance().download(request.groupId, info.name, info.packUrl, request.addToMine, relay);
            }
        }
    };

    public NewFaceGroupDownloadModel() {
        // Each instance has its own fresh id, so two instances never receive each other's replies.
        setUniqueId(BdUniqueId.gen());
        mListener.setSelfListener(true);
        registerListener(mListener);
    }

    /** addToMine: the package also becomes one of the signed-in account's packages. */
    public void downloadFaceGroup(String groupId, boolean addToMine, DownloadCallback callback) {
        HttpMessage message = new HttpMessage(CMD_DOWNLOAD_INFO);
        message.addParam("pck_id", groupId);
        // The extra travels with the message and comes back on the reply through
        // getOrginalMessage, which carries the per-request options across the asynchronous gap.
        message.setExtra(new Request(groupId, addToMine, callback));
        sendMessage(message);
    }

    private void report(Request request, int resultCode, int progress, String text) {
        // Checked on every report, so after cancelLoadData nothing more reaches the callback or
        // the broadcast.
        if (mCancelled) {
            return;
        }
        if (request.callback == null) {
            // The broadcast carries only the code and the progress; the path or failure text is
            // dropped. For example, onSuccess("x") becomes EmotionDownloadResult(SUCCESS, 100).
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2921375, new EmotionDownloadResult(resultCode, progress)));
        } else if (resultCode == EmotionDownloadResult.SUCCESS) {
            request.callback.onSuccess(text);
        } else if (resultCode == EmotionDownloadResult.FAIL) {
            request.callback.onFail(text);
        } else {
            // Any code other than success or fail is treated as progress.
            request.callback.onProgress(progress);
        }
    }

    @Override
    protected boolean LoadData() {
        // Downloads start only through downloadFaceGroup; this always returns false.
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        // The flag is never reset and the listener is removed, so after a cancel this instance
        // reports nothing for any later download.
        mCancelled = true;
        cancelMessage();
        MessageManager.getInstance().unRegisterListener(mListener);
        return true;
    }
}
