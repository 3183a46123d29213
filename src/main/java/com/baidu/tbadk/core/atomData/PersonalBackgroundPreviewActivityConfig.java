/*
 * Puts the background's props id and its in-use value into the intent as ints. setFrom adds an
 * optional int extra and only counts if called before the intent is sent.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the preview of one background; inUse is 1 when it is the user's background. */
public class PersonalBackgroundPreviewActivityConfig extends IntentConfig {
    public static final String PROPS_ID = "props_id";
    public static final String IN_USE = "in_use";
    public static final String FROM = "from";

    public PersonalBackgroundPreviewActivityConfig(Context context, int propsId, int inUse) {
        super(context);
        getIntent().putExtra(PROPS_ID, propsId);
        getIntent().putExtra(IN_USE, inUse);
    }

    public void setFrom(int from) {
        getIntent().putExtra(FROM, from);
    }
}
