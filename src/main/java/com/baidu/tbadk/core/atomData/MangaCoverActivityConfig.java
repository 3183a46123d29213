/*
 * Puts the book's forum id on the intent as a long, the only extra the cover page gets.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a book's cover page; the book is known by its forum id. */
public class MangaCoverActivityConfig extends IntentConfig {
    public MangaCoverActivityConfig(Context context, long forumId) {
        super(context);
        getIntent().putExtra("forum_id", forumId);
    }
}
