/*
 * Publishes an emotion group as a chain of requests. publish stores the draft and a snapshot of
 * it, registers the two tasks and listeners, and then uploadNext reads and uploads one picture at
 * a time on a single background thread. Each upload reply appends the returned pic id to mPicIds,
 * which both counts progress and points to the next picture. When the count reaches the number of
 * pictures, the create request is sent with all the ids joined. mPublishing, mPicIds and mListener
 * are shared by every step, so a new publish resets them and takes over the same notification.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.FaceData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the draft of the emotion group being made, and publishes it: the pictures are uploaded one
 * by one, then the group is created from them. A notification shows the progress. The draft is
 * dropped once the group exists and kept when publishing fails, to be made again.
 */
public class FaceDraftManager {
    public static final int CMD_UPLOAD_PICTURE = 1003392;
    public static final int CMD_CREATE_GROUP = 1003393;
    /**
     * A single fixed id, so every progress, success and fail update replaces the same notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 25021;
    private static final String CHANNEL = "face_group_publish";
    private static final FaceDraftManager sInstance = new FaceDraftManager();

    /** Told on the main thread how a publish goes. */
    public interface PublishListener {
        /**
         * uploaded rises from 0 to total as the upload replies arrive.
         */
        void onProgress(int uploaded, int total);

        void onFinished(boolean success);
    }

    /**
     * One thread, so picture reads and upload sends run in order, one at a time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Server ids of the uploaded pictures, in draft order. Its size is also the index of the next
     * picture to upload: with 3 ids, list item 3 goes next.
     */
    private final List<String> mPicIds = new ArrayList<>();
    private FaceGroupDraft mDraft;
    /** The group being published; the draft may be thrown away meanwhile. */
    private FaceGroupDraft mPublishing;
    private PublishListener mListener;

    /**
     * Each upload reply either ends the publish, on an error or a missing data object, or records
     * the id and starts the next step, so the uploads chain through their replies.
     */
    private final HttpMessageListener mUploadListener = new HttpMessageListener(CMD_UPLOAD_PICTURE) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            JSONObject data = ((PublishResponseMessage) message).data;
            if (message.hasError() || data == null) {
                finish(false);
                return;
            }
            // A reply without pic_id still adds an entry, so the count keeps advancing.
            mPicIds.add(data.optString("pic_id"));
            showProgress();
            uploadNext();
        }
    };

    private final HttpMessageListener mCreateListener = new HttpMessageListener(CMD_CREATE_GROUP) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Any reply ends the publish, and it counts as a success only when the reply carries
            // no error.
            finish(!message.hasError());
        }
    };

    public static FaceDraftManager getInstance() {
        return sInstance;
    }

    public FaceGroupDraft getDraft() {
        return mDraft;
    }

    public void deleteDraft() {
        mDraft = null;
    }

    /** Keeps the group as the draft and publishes it; forumId 0 makes an ordinary group. */
    public void publish(String name, List<FaceData> faces, PublishListener listener, long forumId) {
        // Copying the faces keeps later edits to the caller's list out of the group being
        // uploaded.
        mDraft = new FaceGroupDraft(name, new ArrayList<>(faces), forumId);
        // The publish works from mPublishing, so deleteDraft can clear mDraft without stopping the
        // uploads.
        mPublishing = mDraft;
        mListener = listener;
        // Clearing restarts the count from the first picture.
        mPicIds.clear();
        // Registers the upload and create tasks with their paths on every publish, and both answer
        // with PublishResponseMessage.
        for (int cmd : new int[]{CMD_UPLOAD_PICTURE, CMD_CREATE_GROUP}) {
            TbHttpMessageTask task = new TbHttpMessageTask(cmd, cmd == CMD_UPLOAD_PICTURE ? "c/e/meme/uploadPic" : "c/e/meme/addPackage");
            task.setResponsedClass(PublishResponseMessage.class);
            MessageManager.getInstance().registerTask(task);
        }
        // The listeners are removed and then added again, so each publish registers them afresh.
        MessageManager.getInstance().unRegisterListener(mUploadListener);
        MessageManager.getInstance().unRegisterListener(mCreateListener);
        MessageManager.getInstance().registerListener(mUploadListener);
        MessageManager.getInstance().registerListener(mCreateListener);
        // Shows 0 of total before the first reply arrives.
        showProgress();
        uploadNext();
    }

    private void uploadNext() {
        // Once every picture has an id, the create request is sent instead of another upload. With
        // an empty list this branch runs at once.
        if (mPicIds.size() == mPublishing.getList().size()) {
            HttpMessage message = new HttpMessage(CMD_CREATE_GROUP);
            message.addParam("name", mPublishing.getName());
            message.addParam("forum_id", mPublishing.getForumId());
            message.addParam("pic_ids", TextUtils.join(",", mPicIds));
            MessageManager.getInstance().sendMessage(message);
            return;
        }
        // The next picture is the one whose index equals the number of ids gathered so far.
        final FaceData face = mPublishing.getList().get(mPicIds.size());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpMessage message = new HttpMessage(CMD_UPLOAD_PICTURE);
                    // Reading and encoding run off the main thread, and the picture is sent as
                    // Base64 text without line breaks.
                    message.addParam("pic", Base64.encodeToString(read(face), Base64.NO_WRAP));
                    MessageManager.getInstance().sendMessage(message);
                } catch (IOException e) {
                    // A read failure is posted to the main looper, so finish and the listener run
                    // on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            finish(false);
                        }
                    });
                }
            }
        });
    }

    /** The bytes of a picture: an album file, an emotion on the device, or one on the network. */
    private static byte[] read(FaceData face) throws IOException {
        // An album face supplies its file path; any other face supplies its emotion's pic url.
        String path = face.imageFileInfo != null ? face.imageFileInfo.getFilePath() : face.emotionImageData.getPicUrl();
        // A path starting with / is read as a local file, an http or https address is opened as it
        // is, and anything else is resolved against TbConfig.SERVER_ADDRESS. For example,
        // pics/x.gif becomes SERVER_ADDRESS followed by pics/x.gif.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path)
                : new URL(path.startsWith("http") ? path : TbConfig.SERVER_ADDRESS + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void showProgress() {
        int total = mPublishing.getList().size();
        // Both the text and the listener get the uploaded count over the total, for example 2 of
        // 5.
        notify(TbadkCoreApplication.getInst().getString(R.string.face_group_publish_progress, mPicIds.size(), total), true);
        if (mListener != null) {
            mListener.onProgress(mPicIds.size(), total);
        }
    }

    private void finish(boolean success) {
        notify(TbadkCoreApplication.getInst().getString(success ? R.string.face_group_publish_success : R.string.face_group_publish_fail), false);
        // Only a successful publish drops the draft, and only when the draft is still the group
        // that was published. A newer draft, or one whose publish failed, stays.
        if (success && mDraft == mPublishing) {
            mDraft = null;
        }
        if (mListener != null) {
            mListener.onFinished(success);
        }
    }

    private void notify(String text, boolean ongoing) {
        Context context = TbadkCoreApplication.getInst();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // API 26 and later need a channel for the builder, so the channel is created before each
        // notification.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.face_group_publishing), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.emotion_icon_add_pic).setContentTitle(mPublishing.getName()).setContentText(text).setOngoing(ongoing);
        // While ongoing, the notification shows a determinate bar of uploaded over total. The
        // final notice has no bar and is not ongoing.
        if (ongoing) {
            builder.setProgress(mPublishing.getList().size(), mPicIds.size(), false);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** A reply of the publish requests: its data object, when it has one. */
    public static class PublishResponseMessage extends JsonHttpResponsedMessage {
        /**
         * Null when the reply has no data object, which the upload listener treats as a failure.
         */
        JSONObject data;

        public PublishResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            data = json.optJSONObject("data");
        }
    }
}
