/*
 * A two-step config: construct it with a context, then createConfig puts the picture URLs and the
 * starting index on the intent and returns the config for chaining.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

import java.util.ArrayList;

/** Opens the image viewer (command 2010000) on a list of pictures at one index. */
public class ImageViewerConfig extends IntentConfig {
    public static final String URL = "url";
    public static final String INDEX = "index";

    public ImageViewerConfig(Context context) {
        super(context);
    }

    /** The pictures and the one shown first; the other arguments name the forum and thread, none here. */
    public ImageViewerConfig createConfig(ArrayList<String> urls, int index, String forumName, String forumId,
                                          String threadId, boolean isReserve, String lastId, boolean isShowHost) {
        getIntent().putStringArrayListExtra(URL, urls);
        // The index is not checked against the list here; for three URLs, 2 opens on the last
        // picture.
        getIntent().putExtra(INDEX, index);
        return this;
    }
}
