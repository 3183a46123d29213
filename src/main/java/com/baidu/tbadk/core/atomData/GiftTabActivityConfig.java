/*
 * Puts the recipient's id, user name, shown name and source on the intent under public keys the
 * gift tab reads back.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the gift tab to send a gift to a user. */
public class GiftTabActivityConfig extends IntentConfig {
    public static final String TO_UID = "to_uid";
    public static final String USER_NAME = "user_name";
    public static final String NAME_SHOW = "name_show";
    public static final String FROM = "from";

    public GiftTabActivityConfig(Context context, long toUid, String userName, String nameShow, String from) {
        super(context);
        // The id is stored as a long, so it must be read with getLongExtra.
        getIntent().putExtra(TO_UID, toUid);
        getIntent().putExtra(USER_NAME, userName);
        getIntent().putExtra(NAME_SHOW, nameShow);
        getIntent().putExtra(FROM, from);
    }
}
