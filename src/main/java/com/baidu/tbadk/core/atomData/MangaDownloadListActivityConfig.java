/*
 * Puts only the book's id, as a long, on the intent for the chapter selection page.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the chapter selection for downloading one book. */
public class MangaDownloadListActivityConfig extends IntentConfig {
    public MangaDownloadListActivityConfig(Context context, long cartoonId) {
        super(context);
        getIntent().putExtra("cartoon_id", cartoonId);
    }
}
