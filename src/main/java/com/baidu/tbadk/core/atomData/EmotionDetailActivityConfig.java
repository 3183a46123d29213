/*
 * Puts the package id, picture id and GIF flag on the intent for the emotion detail screen;
 * setFromEmotionPackage adds one more flag.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens one emotion of a package. */
public class EmotionDetailActivityConfig extends IntentConfig {
    public EmotionDetailActivityConfig(Context context, int packageId, long picId, boolean isGif) {
        super(context);
        getIntent().putExtra("pck_id", packageId);
        // Stored as a long while pck_id is an int, so the receiver must read each with the getter
        // of its type.
        getIntent().putExtra("pic_id", picId);
        getIntent().putExtra("is_gif", isGif);
    }

    /** Opened from its package's page, so the page does not offer the package again. */
    public void setFromEmotionPackage(boolean fromPackage) {
        getIntent().putExtra("from_package", fromPackage);
    }
}
