/*
 * Carries no extras: the config holds only the context it was made with.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens one category of games. */
public class GameCategoryDetailActivityConfig extends IntentConfig {
    public GameCategoryDetailActivityConfig(Context context) {
        super(context);
    }
}
