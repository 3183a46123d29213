// Stand-in for the game-centre SDK's settings (such as flag_new_download, a download not yet seen).
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private final SharedPreferences preferences;

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefs getPreferences(Context context) {
        return new SharedPrefs(context.getSharedPreferences("bridetra_sdk", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
