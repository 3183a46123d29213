/*
 * A SQLiteOpenHelper over emotions.db at version 1, reached through the synchronized static get.
 * get makes a new helper whenever the application instance differs from the one last seen.
 * onCreate makes the three tables, each unique on its primary key, and the managers' replace
 * inserts rely on those keys.
 */
package com.baidu.tieba.faceshop;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.tbadk.core.TbadkCoreApplication;

/**
 * The device's emotion tables: the packages kept on the device (emotion_group), which of them
 * each account has (my_emotion_group), and each account's collected emotions (collect_emotion).
 */
class EmotionDatabase extends SQLiteOpenHelper {
    private static EmotionDatabase sInstance;
    private static TbadkCoreApplication sApplication;

    private EmotionDatabase() {
        super(TbadkCoreApplication.getInst(), "emotions.db", null, 1);
    }

    /** The open database of the running application. */
    static synchronized SQLiteDatabase get() {
        // Rebuilt when getInst returns another object, so no helper is reused with an old context;
        // synchronized keeps two threads from making two helpers.
        if (sInstance == null || TbadkCoreApplication.getInst() != sApplication) {
            sApplication = TbadkCoreApplication.getInst();
            sInstance = new EmotionDatabase();
        }
        // getWritableDatabase opens or creates the file on first use, so a caller may wait on
        // disk.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE emotion_group (group_id TEXT PRIMARY KEY, group_name TEXT, type INTEGER, emotions_count INTEGER, update_time INTEGER)");
        db.execSQL("CREATE TABLE my_emotion_group (uid TEXT, group_id TEXT, update_time INTEGER, PRIMARY KEY (uid, group_id))");
        db.execSQL("CREATE TABLE collect_emotion (uid TEXT, pid TEXT, pic_url TEXT, pkg_id TEXT, sharp_text TEXT, update_time INTEGER, PRIMARY KEY (uid, pid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
