/*
 * The one shared instance reads and writes booleans in the private preferences file "settings",
 * fetching it from the application on each call.
 */
package com.baidu.tbadk.core.sharedPref;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.tbadk.core.TbadkCoreApplication;

/** The app's settings. */
public class SharedPrefHelper {
    private static final SharedPrefHelper sInstance = new SharedPrefHelper();

    public static SharedPrefHelper getInstance() {
        return sInstance;
    }

    private SharedPreferences preferences() {
        return TbadkCoreApplication.getInst().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while a following getBoolean already sees the
        // new value from memory.
        preferences().edit().putBoolean(key, value).apply();
    }
}
