/*
 * A TextView that forwards each size change to one optional listener, so other code can react once
 * the view's real width and height are known.
 */
package com.baidu.tieba.manga.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CoverTextView extends TextView {
    private SizeChangeListener sizeChangeListener;

    public interface SizeChangeListener {
        void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public CoverTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public CoverTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CoverTextView(Context context) {
        super(context);
    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The superclass runs first so the TextView's own state is updated before the listener
        // sees the new size. On the first layout the old width and height are 0.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.sizeChangeListener != null) {
            this.sizeChangeListener.onViewSizeChanged(width, height, oldWidth, oldHeight);
        }
    }
}
