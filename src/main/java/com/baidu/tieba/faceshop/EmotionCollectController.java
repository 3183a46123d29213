/*
 * Runs collect and uncollect work on BdAsyncTask background threads. Adding fetches each picture,
 * writes it into the collect folder as both the full picture and the thumbnail, then stores its
 * row through CollectEmotionManager. Deleting removes the row first and the two files only when a
 * row went. The outcome goes to finish from onPostExecute, which may broadcast before calling the
 * callback.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.img.EmotionImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Adds emotions to the signed-in account's collection (fetching each picture into the collect
 * folder) and takes them out again. The callback hears (TYPE_ADD, 1 when all were added else 0,
 * count added) or (TYPE_DELETE, count removed, 0) on the main thread; with notify set, 2921054
 * tells the emotion lists that the collection changed.
 */
public class EmotionCollectController {
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_ADD = 4;
    private static final EmotionCollectController sInstance = new EmotionCollectController();

    public interface Callback {
        void onResult(int type, int result, int count);
    }

    public static EmotionCollectController getInstance() {
        return sInstance;
    }

    public void addCollectEmotions(final List<EmotionImageInfo> emotions, final boolean notify, final Callback callback) {
        // The account is read once on the calling thread, so every emotion of this call is stored
        // under it even if the account changes while the task runs.
        final String uid = TbadkCoreApplication.getCurrentAccount();
        new BdAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int added = 0;
                File dir = CollectEmotionManager.getCollectDir();
                // mkdirs returns false when the folder already exists; if it cannot be made, the
                // writes below throw and those emotions are skipped.
                dir.mkdirs();
                for (EmotionImageInfo info : emotions) {
                    // Each emotion is handled on its own: any exception from the network, the file
                    // writes or the database skips only that emotion, and the loop goes on.
                    try (InputStream in = new URL(info.picUrl).openStream()) {
                        byte[] picture = com.baidu.tieba.newfaceshop.FaceImageSaver.readAll(in);
                        write(new File(dir, info.picId + ".jpg"), picture);
                        // The thumbnail holds the same bytes as the full picture; nothing is
                        // scaled.
                        write(new File(dir, info.picId + "_s.jpg"), picture);
                        CollectEmotionData emotion = new CollectEmotionData();
                        emotion.uid = uid;
                        emotion.pid = info.picId;
                        emotion.picUrl = info.picUrl;
                        emotion.pkgId = info.pkgId;
                        // For picId 12 the sharp text is "#(collect_12)".
                        emotion.sharpText = "#(collect_" + info.picId + ")";
                        // Only an emotion whose row was stored counts as added.
                        if (CollectEmotionManager.getInstance().addCollectEmotion(emotion)) {
                            added++;
                        }
                    } catch (Exception e) {
                        // this one is not added
                    }
                }
                return added;
            }

            @Override
            protected void onPostExecute(Integer added) {
                // result is 1 only when every emotion was added: 3 asked and 3 added give (4, 1,
                // 3), 3 asked and 2 added give (4, 0, 2), and an empty list gives (4, 1, 0).
                finish(notify, callback, TYPE_ADD, added == emotions.size() ? 1 : 0, added);
            }
        }.execute();
    }

    public void deleteCollectEmotions(final List<CollectEmotionData> emotions, final boolean notify, final Callback callback) {
        new BdAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int deleted = 0;
                File dir = CollectEmotionManager.getCollectDir();
                for (CollectEmotionData emotion : emotions) {
                    // A row without a uid is taken as the signed-in account's, read here on the
                    // background thread.
                    if (CollectEmotionManager.getInstance().deleteCollectEmotion(emotion.uid != null ? emotion.uid : TbadkCoreApplication.getCurrentAccount(), emotion.pid)) {
                        // The files go only after their row went, and their delete results are not
                        // checked, so deleted counts rows.
                        new File(dir, emotion.pid + ".jpg").delete();
                        new File(dir, emotion.pid + "_s.jpg").delete();
                        deleted++;
                    }
                }
                return deleted;
            }

            @Override
            protected void onPostExecute(Integer deleted) {
                finish(notify, callback, TYPE_DELETE, deleted, 0);
            }
        }.execute();
    }

    /**
     * Creates or overwrites the file; the stream is closed even when write throws.
     */
    private static void write(File file, byte[] data) throws java.io.IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void finish(boolean notify, Callback callback, int type, int result, int count) {
        if (notify) {
            // Sent before the callback and carrying no data, so listeners learn only that the
            // collection changed.
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2921054));
        }
        if (callback != null) {
            callback.onResult(type, result, count);
        }
    }
}
