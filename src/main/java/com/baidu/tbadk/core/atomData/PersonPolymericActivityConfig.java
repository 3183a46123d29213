/*
 * The constructor adds nothing. createNormalConfig puts the user id with the is_host and is_big_v
 * flags and returns this, so it chains after new.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a user's profile. */
public class PersonPolymericActivityConfig extends IntentConfig {
    public PersonPolymericActivityConfig(Context context) {
        super(context);
    }

    public PersonPolymericActivityConfig createNormalConfig(long userId, boolean isHost, boolean isBigV) {
        // user_id is stored as a long here, while PersonInfoActivityConfig stores it as a String.
        getIntent().putExtra("user_id", userId);
        getIntent().putExtra("is_host", isHost);
        getIntent().putExtra("is_big_v", isBigV);
        return this;
    }
}
