/*
 * Reads and writes the collect_emotion table of EmotionDatabase through one shared instance. Rows
 * are keyed by account uid and picture pid and are listed per account with the most recently
 * updated first. Adding an existing pair replaces the row and refreshes its time, moving it to the
 * top. Only the table is touched here; EmotionCollectController writes and removes the picture
 * files.
 */
package com.baidu.tieba.faceshop;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.util.FileHelper;
import com.baidu.tbadk.imageManager.CollectEmotionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each account's collected emotions, newest first. The pictures are kept in the account's collect
 * folder as {@code <pid>.jpg} with the thumbnail {@code <pid>_s.jpg}.
 */
public class CollectEmotionManager {
    private static final CollectEmotionManager sInstance = new CollectEmotionManager();

    public static CollectEmotionManager getInstance() {
        return sInstance;
    }

    /** The signed-in account's collect folder. */
    public static File getCollectDir() {
        // The path is built fresh on each call from the external storage dir, the temp dir name
        // and the user dir name; nothing is cached.
        return new File(FileHelper.EXTERNAL_STORAGE_DIRECTORY + "/" + TbConfig.getTempDirName() + "/.collect/" + CollectEmotionHelper.getUserDirName());
    }

    public List<CollectEmotionData> getCollectEmotionList(String uid) {
        List<CollectEmotionData> emotions = new ArrayList<>();
        // A null uid yields an empty list without touching the database.
        if (uid == null) {
            return emotions;
        }
        // try-with-resources closes the cursor, and the SELECT column order fixes the indexes 0 to
        // 3 read below.
        try (Cursor cursor = EmotionDatabase.get().rawQuery("SELECT pid, pic_url, pkg_id, sharp_text FROM collect_emotion WHERE uid = ? ORDER BY update_time DESC", new String[]{uid})) {
            while (cursor.moveToNext()) {
                CollectEmotionData emotion = new CollectEmotionData();
                emotion.uid = uid;
                emotion.pid = cursor.getString(0);
                emotion.picUrl = cursor.getString(1);
                emotion.pkgId = cursor.getString(2);
                emotion.sharpText = cursor.getString(3);
                emotions.add(emotion);
            }
        }
        return emotions;
    }

    public boolean isCollected(String uid, String pid) {
        if (uid == null || pid == null) {
            return false;
        }
        try (Cursor cursor = EmotionDatabase.get().rawQuery("SELECT 1 FROM collect_emotion WHERE uid = ? AND pid = ?", new String[]{uid, pid})) {
            // Any matching row makes moveToFirst true; no row gives false.
            return cursor.moveToFirst();
        }
    }

    public boolean addCollectEmotion(CollectEmotionData emotion) {
        ContentValues values = new ContentValues();
        values.put("uid", emotion.uid);
        values.put("pid", emotion.pid);
        values.put("pic_url", emotion.picUrl);
        values.put("pkg_id", emotion.pkgId);
        values.put("sharp_text", emotion.sharpText);
        values.put("update_time", System.currentTimeMillis());
        // CONFLICT_REPLACE removes the old (uid, pid) row and inserts the new one, so collecting
        // again updates pic_url, pkg_id, sharp_text and the time; -1 means the insert failed.
        return EmotionDatabase.get().insertWithOnConflict("collect_emotion", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean deleteCollectEmotion(String uid, String pid) {
        // True only when a row was removed, so deleting an emotion that was not collected gives
        // false.
        return EmotionDatabase.get().delete("collect_emotion", "uid = ? AND pid = ?", new String[]{uid, pid}) > 0;
    }
}
