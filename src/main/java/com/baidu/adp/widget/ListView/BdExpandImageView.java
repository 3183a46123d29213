/*
 * Always uses CENTER_CROP, so the image is scaled with its aspect ratio kept until it fills both
 * dimensions, and the overflow is cut off.
 */
package com.baidu.adp.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture at the top of a list; it fills its width and crops. */
public class BdExpandImageView extends ImageView {
    public BdExpandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
