/*
 * Lays out children as a LinearLayout but keeps its own pressed state from them.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.widget.LinearLayout;

/** A LinearLayout whose children do not show the pressed state when it is pressed. */
public class NoPressedLinearLayout extends LinearLayout {
    public NoPressedLinearLayout(Context context) {
        super(context);
    }

    /**
     * Left empty, so pressing this layout does not press its children.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }
}
