/*
 * Takes only a context; the intent for the shelf gets no extras.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the reader's manga shelf (followed and downloaded books). */
public class MangaShelfActivityConfig extends IntentConfig {
    public MangaShelfActivityConfig(Context context) {
        super(context);
    }
}
