/*
 * The plain constructor adds no extras. createMangaCfg adds a manga chapter's thread, post, title,
 * neighbour and VIP data. It returns the same config, so it chains straight after construction, as
 * in new PbActivityConfig(context).createMangaCfg(...).
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a thread's page (sent with 2004001). */
public class PbActivityConfig extends IntentConfig {
    public PbActivityConfig(Context context) {
        super(context);
    }

    /** A manga chapter's comment thread, with the neighbouring chapters (-1 when none) and VIP flags. */
    public PbActivityConfig createMangaCfg(String threadId, String postId, String st, String title, int prevChapterId,
                                           int nextChapterId, boolean prevChapterVip, boolean nextChapterVip, boolean isVip) {
        getIntent().putExtra("thread_id", threadId);
        getIntent().putExtra("post_id", postId);
        getIntent().putExtra("st_type", st);
        getIntent().putExtra("title", title);
        // Chapter ids go in as ints, so a missing neighbour arrives as the value -1, not as an
        // absent extra.
        getIntent().putExtra("prev_chapter_id", prevChapterId);
        getIntent().putExtra("next_chapter_id", nextChapterId);
        getIntent().putExtra("prev_chapter_vip", prevChapterVip);
        getIntent().putExtra("next_chapter_vip", nextChapterVip);
        getIntent().putExtra("is_vip", isVip);
        return this;
    }
}
