/*
 * A ScrollView that can pin its vertical offset. Setting the public scrollY field makes every
 * later layout pass scroll back to that position, while the other overrides only defer to
 * ScrollView.
 */
package com.baidu.tieba.manga.cover;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MangaScrollView extends ScrollView {
    /**
     * Every constructor sets this to -1, which turns pinning off. After scrollY = 240, each layout
     * calls setScrollY(240) until the field is set negative again.
     */
    public int scrollY;

    public MangaScrollView(Context context) {
        super(context);
        this.scrollY = -1;
    }

    public MangaScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scrollY = -1;
    }

    public MangaScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.scrollY = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Restore a requested scroll position after each layout pass
        if (this.scrollY >= 0) {
            setScrollY(this.scrollY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
