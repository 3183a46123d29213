/*
 * Puts the caller's member type into the intent as the int extra "member_type"; no request code is
 * set.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

public class MangaVipMaskActivityConfig extends IntentConfig {
    public MangaVipMaskActivityConfig(Context context, int memberType) {
        super(context);
        getIntent().putExtra("member_type", memberType);
    }
}
