/*
 * Keeps the my_emotion_group table of EmotionDatabase, one row per account and package with an
 * update time, behind a single shared instance. Reads list an account's packages by newest update,
 * and adds stamp the current time. Deletes hand the device copy to EmotionGroupManager once the
 * last row for that package is gone. isPackageDownloaded combines the signed-in account,
 * EmotionGroupUtils' check of the package folder and the table.
 */
package com.baidu.tieba.faceshop;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.tbadk.core.TbadkCoreApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion packages each account has on this device, newest first. A package is downloaded
 * for the signed-in account when the account has it and its folder is on the device.
 */
public class MyEmotionGroupManager {
    private static final MyEmotionGroupManager sInstance = new MyEmotionGroupManager();

    public static MyEmotionGroupManager getInstance() {
        return sInstance;
    }

    /**
     * A null uid gives an empty list without touching the database; try-with-resources closes the
     * cursor even if reading fails.
     */
    public List<MyEmotionGroupData> getMyEmotionGroups(String uid) {
        List<MyEmotionGroupData> groups = new ArrayList<>();
        if (uid == null) {
            return groups;
        }
        try (Cursor cursor = EmotionDatabase.get().rawQuery("SELECT group_id FROM my_emotion_group WHERE uid = ? ORDER BY update_time DESC", new String[]{uid})) {
            while (cursor.moveToNext()) {
                MyEmotionGroupData group = new MyEmotionGroupData();
                group.setUid(uid);
                group.setGroupId(cursor.getString(0));
                groups.add(group);
            }
        }
        return groups;
    }

    public boolean addGroup(MyEmotionGroupData group) {
        ContentValues values = new ContentValues();
        values.put("uid", group.getUid());
        values.put("group_id", group.getGroupId());
        values.put("update_time", System.currentTimeMillis());
        // The time stamp is what orders getMyEmotionGroups; with CONFLICT_REPLACE a row that
        // clashes with a unique constraint of the table is replaced rather than rejected, and a
        // failed insert returns -1, which gives false.
        return EmotionDatabase.get().insertWithOnConflict("my_emotion_group", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Takes the package from the account; once no account has it, it leaves the device too. */
    public boolean deleteGroup(MyEmotionGroupData group) {
        SQLiteDatabase db = EmotionDatabase.get();
        // The check for remaining rows runs after this delete, so it sees only other accounts'
        // rows; the device copy goes only when this call removed a row and none remain, so
        // deleting a row that was never there leaves the files alone.
        boolean deleted = db.delete("my_emotion_group", "uid = ? AND group_id = ?", new String[]{group.getUid(), group.getGroupId()}) > 0;
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM my_emotion_group WHERE group_id = ?", new String[]{group.getGroupId()})) {
            if (deleted && !cursor.moveToFirst()) {
                EmotionGroupManager.getInstance().deleteGroup(group.getGroupId());
            }
        }
        return deleted;
    }

    public boolean isPackageDownloaded(String groupId) {
        String uid = TbadkCoreApplication.getCurrentAccount();
        // Without a signed-in account, or when the package's folder is not available, the answer
        // is false before any query runs.
        if (uid == null || !EmotionGroupUtils.isGroupAvailable(groupId)) {
            return false;
        }
        try (Cursor cursor = EmotionDatabase.get().rawQuery("SELECT 1 FROM my_emotion_group WHERE uid = ? AND group_id = ?", new String[]{uid, groupId})) {
            return cursor.moveToFirst();
        }
    }
}
