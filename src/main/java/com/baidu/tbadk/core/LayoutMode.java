package com.baidu.tbadk.core;

import android.view.View;
import android.view.ViewGroup;

/** Day or night for one page; onModeChanged re-applies it to a view tree. */
public class LayoutMode {
    private boolean mNightMode;

    public boolean isNightMode() {
        return mNightMode;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    public void onModeChanged(View root) {
        if (root == null) {
            return;
        }
        root.refreshDrawableState();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                onModeChanged(group.getChildAt(i));
            }
        }
        root.invalidate();
    }
}
