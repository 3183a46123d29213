/*
 * Stores the caller's request code, so from an Activity a code of 0 or more starts the chooser for
 * a result. setForumList adds the forums as a parcelable array list and returns this for chaining.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tbadk.data.BazhuInfoData;

import java.util.ArrayList;

/** Opens the chooser of one forum from a list; it returns the forum as "KEY_OUTPUT_FORUM". */
public class SelectSingleForumActivityConfig extends IntentConfig {
    public SelectSingleForumActivityConfig(Context context, int requestCode) {
        super(context);
        setRequestCode(requestCode);
    }

    public SelectSingleForumActivityConfig setForumList(ArrayList<BazhuInfoData.BaInfo> forumList) {
        getIntent().putParcelableArrayListExtra("KEY_INPUT_FORUM_LIST", forumList);
        return this;
    }
}
