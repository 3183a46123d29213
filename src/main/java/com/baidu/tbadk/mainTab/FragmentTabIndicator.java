/*
 * A centred TextView used as a tab title; the colour list id is stored for whoever styles the tab
 * and is not applied here.
 */
package com.baidu.tbadk.mainTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A tab's title; textColorResId is a colour list whose selected state marks the tab shown. */
public class FragmentTabIndicator extends TextView {
    public int textColorResId;

    public FragmentTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
