/*
 * Reads and writes the emotion_group table through one shared instance. It lists the packages of
 * one type newest first, saves with replace on group_id, and deletes a package's row together with
 * its folder from EmotionGroupUtils.
 */
package com.baidu.tieba.faceshop;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The emotion packages kept on the device, newest first. Type 1 is a downloaded package. */
public class EmotionGroupManager {
    public static final int TYPE_DOWNLOADED = 1;
    private static final EmotionGroupManager sInstance = new EmotionGroupManager();

    public static EmotionGroupManager getInstance() {
        return sInstance;
    }

    public List<EmotionGroupData> getEmotionGroups(int type) {
        List<EmotionGroupData> groups = new ArrayList<>();
        // The type is bound as text; SQLite's numeric affinity on the INTEGER column still
        // compares it as a number.
        try (Cursor cursor = EmotionDatabase.get().rawQuery("SELECT group_id, group_name, type, emotions_count FROM emotion_group WHERE type = ? ORDER BY update_time DESC",
                new String[]{String.valueOf(type)})) {
            while (cursor.moveToNext()) {
                EmotionGroupData group = new EmotionGroupData();
                group.setGroupId(cursor.getString(0));
                group.setGroupName(cursor.getString(1));
                group.setType(cursor.getInt(2));
                group.setEmotionsCount(cursor.getInt(3));
                groups.add(group);
            }
        }
        return groups;
    }

    public boolean saveGroup(EmotionGroupData group) {
        ContentValues values = new ContentValues();
        values.put("group_id", group.getGroupId());
        values.put("group_name", group.getGroupName());
        values.put("type", group.getType());
        values.put("emotions_count", group.getEmotionsCount());
        values.put("update_time", System.currentTimeMillis());
        // Saving an existing group_id replaces the row and refreshes update_time, moving it to the
        // front of getEmotionGroups.
        return EmotionDatabase.get().insertWithOnConflict("emotion_group", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Takes the package off the device: its row and its folder. */
    public boolean deleteGroup(String groupId) {
        File dir = EmotionGroupUtils.getGroupDir(groupId);
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing, so a package with no folder on the
        // device still has its row removed.
        if (files != null) {
            for (File file : files) {
                // Only one level is removed; FaceDownloadManager's unpack writes every entry flat
                // into the folder.
                file.delete();
            }
        }
        dir.delete();
        // True only when a row went; the files are removed first, whatever the result.
        return EmotionDatabase.get().delete("emotion_group", "group_id = ?", new String[]{groupId}) > 0;
    }
}
