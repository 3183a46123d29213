/*
 * A two-step config: construct it, then call createNormalCfg to add the forum name and source.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a forum's page (command 2003000). */
public class FrsActivityConfig extends IntentConfig {
    public FrsActivityConfig(Context context) {
        super(context);
    }

    public FrsActivityConfig createNormalCfg(String forumName, String from) {
        getIntent().putExtra("name", forumName);
        getIntent().putExtra("from", from);
        // Returns itself so construction and setup chain in one expression.
        return this;
    }
}
