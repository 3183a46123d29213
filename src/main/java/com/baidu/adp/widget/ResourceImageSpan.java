/*
 * A thin ImageSpan subclass whose only job is to fix the alignment to ALIGN_BASELINE for a
 * drawable resource id.
 */
package com.baidu.adp.widget;

import android.content.Context;
import android.text.style.ImageSpan;

/** Draws a drawable resource in place of the text it spans, aligned with the text's baseline. */
public class ResourceImageSpan extends ImageSpan {
    public ResourceImageSpan(Context context, int drawableRes) {
        super(context, drawableRes, ALIGN_BASELINE);
    }
}
