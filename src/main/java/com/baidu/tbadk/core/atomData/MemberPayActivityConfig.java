package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

public class MemberPayActivityConfig extends IntentConfig {
    public static final String MEMBER_TYPE = "member_type";
    public static final String IS_CLOSE = "is_close";
    public static final String FROM = "from";

    public MemberPayActivityConfig(Context context, int memberType, boolean isClose, int from) {
        super(context);
        getIntent().putExtra(MEMBER_TYPE, memberType);
        getIntent().putExtra(IS_CLOSE, isClose);
        getIntent().putExtra(FROM, from);
    }
}
