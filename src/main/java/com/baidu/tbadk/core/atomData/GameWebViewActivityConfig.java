/*
 * Takes only a context; the intent gets no extras.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the game centre's web page. */
public class GameWebViewActivityConfig extends IntentConfig {
    public GameWebViewActivityConfig(Context context) {
        super(context);
    }
}
