/*
 * A TbImageView subtype with only the plain and layout-inflation constructors, so forum avatars
 * have a view type of their own.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.tbadk.widget.TbImageView;

/** A forum's avatar. */
public class BarImageView extends TbImageView {
    public BarImageView(Context context) {
        super(context);
    }

    public BarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
