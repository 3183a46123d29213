/*
 * Sends no extras; the intent carries only the context, and no request code is set.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the list of all backgrounds. */
public class PersonalBackdropListActivityConfig extends IntentConfig {
    public PersonalBackdropListActivityConfig(Context context) {
        super(context);
    }
}
