/*
 * Puts the source page name on the intent under the public FROM key, the only extra this screen
 * gets.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the face shop; from names the page it was opened from. */
public class FaceShopActivityConfig extends IntentConfig {
    public static final String FROM = "from";

    public FaceShopActivityConfig(Context context, String from) {
        super(context);
        getIntent().putExtra(FROM, from);
    }
}
