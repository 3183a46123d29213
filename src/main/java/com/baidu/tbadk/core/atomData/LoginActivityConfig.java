/*
 * Opens the login screen: puts the flag under CLOSE on the intent, and the three-argument form
 * adds a request code by delegating to the two-argument one.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

public class LoginActivityConfig extends IntentConfig {
    public static final String CLOSE = "close";

    public LoginActivityConfig(Context context, boolean close) {
        super(context);
        getIntent().putExtra(CLOSE, close);
    }

    public LoginActivityConfig(Context context, boolean close, int requestCode) {
        this(context, close);
        setRequestCode(requestCode);
    }
}
