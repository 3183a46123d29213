/*
 * Stores per-forum flags in a preferences file named after the account, one key per forum, through
 * a single shared instance.
 */
package com.baidu.tieba.im.settingcache;

import android.content.Context;

import com.baidu.tbadk.core.TbadkCoreApplication;

/** The account's per-forum message settings, kept on the device. */
public class SettingCacheManager {
    private static final SettingCacheManager sInstance = new SettingCacheManager();

    public static SettingCacheManager getInstance() {
        return sInstance;
    }

    /** Whether the account gets the forum's messages, being a follower of it. */
    public void saveLikeSetting(String account, String forumId, boolean like) {
        // apply updates memory at once and writes to disk in the background. A null account or
        // forum id becomes the text null in the file or key name.
        TbadkCoreApplication.getInst().getSharedPreferences("im_settings_" + account, Context.MODE_PRIVATE)
                .edit().putBoolean("like_" + forumId, like).apply();
    }
}
