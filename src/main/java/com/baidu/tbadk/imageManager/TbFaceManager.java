/*
 * A singleton that wraps the given text in a SpannableString, mapping null to an empty string; no
 * spans are added, so face tags remain plain text.
 */
package com.baidu.tbadk.imageManager;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns text with face tags #(name) into a spannable for a TextView. This build has no face
 * pictures, so the tags stay as they were typed.
 */
public class TbFaceManager {
    private static final TbFaceManager sInstance = new TbFaceManager();

    public static TbFaceManager getInstance() {
        return sInstance;
    }

    public SpannableString getSpannable(Context context, String text, Object callback) {
        return new SpannableString(text == null ? "" : text);
    }
}
