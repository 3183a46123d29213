/*
 * A plain FrameLayout with only a context constructor; it adds no swipe handling of its own.
 */
package com.baidu.adp.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a page sits in to be closed by a swipe; pages here sit in none (BaseActivity.mSwipeBackLayout stays null). */
public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        super(context);
    }
}
