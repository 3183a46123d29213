/*
 * Puts the package id on the intent and a request code on the config, which are all this screen is
 * given.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens an emotion package's page. */
public class EmotionPackageDetailActivityConfig extends IntentConfig {
    public EmotionPackageDetailActivityConfig(Context context, int packageId, int requestCode) {
        super(context);
        getIntent().putExtra("pck_id", packageId);
        setRequestCode(requestCode);
    }
}
