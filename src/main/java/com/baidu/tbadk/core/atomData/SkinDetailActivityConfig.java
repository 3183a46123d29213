/*
 * Puts the theme's int id into the intent under the public SKIN_ID key, which both sides can
 * share.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the detail page of one theme. */
public class SkinDetailActivityConfig extends IntentConfig {
    public static final String SKIN_ID = "skin_id";

    public SkinDetailActivityConfig(Context context, int skinId) {
        super(context);
        getIntent().putExtra(SKIN_ID, skinId);
    }
}
