/*
 * Sends no extras: the intent holds only the context, and its target class is set when it is
 * started.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the user's games. */
public class MyGameActivityConfig extends IntentConfig {
    public MyGameActivityConfig(Context context) {
        super(context);
    }
}
