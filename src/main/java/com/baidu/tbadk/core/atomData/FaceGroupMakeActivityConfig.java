/*
 * Both constructors end in the three-argument one, which puts the bar-owner flag on the intent and
 * sets the request code.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the maker of a new emotion group; isCreateForBazhu makes a bar owner's group. */
public class FaceGroupMakeActivityConfig extends IntentConfig {
    public FaceGroupMakeActivityConfig(Context context, int requestCode) {
        // Without the flag, an ordinary group is made.
        this(context, false, requestCode);
    }

    public FaceGroupMakeActivityConfig(Context context, boolean isCreateForBazhu, int requestCode) {
        super(context);
        getIntent().putExtra("isCreateForBazhu", isCreateForBazhu);
        setRequestCode(requestCode);
    }
}
