/*
 * Puts the package id, head flag and source on the intent under the public key constants, so the
 * receiving page can read them back by the same names.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a face package's page; showHead keeps a status-bar-high space above its content. */
public class FacePackageDetailActivityConfig extends IntentConfig {
    public static final String PID = "pid";
    public static final String SHOW_HEAD = "show_head";
    public static final String FROM = "from";

    public FacePackageDetailActivityConfig(Context context, String pid, boolean showHead, String from) {
        super(context);
        getIntent().putExtra(PID, pid);
        getIntent().putExtra(SHOW_HEAD, showHead);
        getIntent().putExtra(FROM, from);
    }
}
