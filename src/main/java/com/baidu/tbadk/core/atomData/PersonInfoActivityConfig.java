/*
 * Puts the user's id and name into the intent as strings under the public keys; a null argument is
 * stored as a null extra.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a user's profile page (command 2002003). */
public class PersonInfoActivityConfig extends IntentConfig {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";

    public PersonInfoActivityConfig(Context context, String userId, String userName) {
        super(context);
        getIntent().putExtra(USER_ID, userId);
        getIntent().putExtra(USER_NAME, userName);
    }
}
