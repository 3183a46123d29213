/*
 * Takes only a context and adds no extras to the intent.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the new games. */
public class GameNewActivityConfig extends IntentConfig {
    public GameNewActivityConfig(Context context) {
        super(context);
    }
}
