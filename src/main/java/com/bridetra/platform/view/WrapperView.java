/*
 * Wraps a list row in a ViewGroup that stacks an optional header above it or, with no header but a
 * divider drawable, a strip of mDividerHeight pixels where the divider is painted. bind installs
 * the children and divider, onMeasure sums their heights, onLayout stacks them and stores the
 * row's top offset in headerHeight, and dispatchDraw paints the divider over that strip. bind must
 * supply an item before measure or layout, which use it unconditionally.
 */
package com.bridetra.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class WrapperView extends ViewGroup {
    Drawable mDivider;
    int mDividerHeight;
    View item;
    View header;

    /**
     * Top offset of the item as of the last layout: the header height, the divider height, or 0.
     */
    int headerHeight;

    public WrapperView(Context context) {
        super(context);
    }

    boolean hasHeader() {
        return header != null;
    }

    /**
     * Rejects a null item. The item, header and divider are each replaced only when the new
     * reference differs from the current one, so rebinding the same objects adds or removes
     * nothing. The divider height is stored only together with a changed drawable.
     */
    void bind(View item, View header, final Drawable divider,
            int dividerHeight) {
        if (item == null) {
            throw new NullPointerException("List view item must not be null.");
        }
        if (this.item != item) {
            removeView(this.item);
            this.item = item;
            final ViewParent itemParent = item.getParent();
            // A view can have only one parent, so the new item is detached from any other
            // ViewGroup before addView, which would otherwise throw.
            if (itemParent != null && itemParent != this
                    && itemParent instanceof ViewGroup) {
                ((ViewGroup) itemParent).removeView(item);
            }
            addView(item);
        }

        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                addView(header);
            }
        }

        if (mDivider != divider) {
            mDivider = divider;
            mDividerHeight = dividerHeight;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // The width is forced to exactly the spec size, so both children always span the wrapper's
        // full width.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);

        if (header != null) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            // A positive layout-params height, such as 48, is measured exactly. MATCH_PARENT (-1)
            // and WRAP_CONTENT (-2) are not positive, so they fall to UNSPECIFIED and the child
            // picks its own height.
            if (params != null && params.height > 0) {
                header.measure(widthSpec, MeasureSpec.makeMeasureSpec(
                        params.height, MeasureSpec.EXACTLY));
            } else {
                header.measure(widthSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            height += header.getMeasuredHeight();
        } else if (mDivider != null) {
            height += mDividerHeight;
        }

        ViewGroup.LayoutParams params = item.getLayoutParams();
        if (params != null && params.height > 0) {
            item.measure(widthSpec,
                    MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
        } else {
            item.measure(widthSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        height += item.getMeasuredHeight();

        // For example, a 48 px header and a 120 px item give 168, and no header with a 2 px
        // divider and a 120 px item give 122. With a header, the divider adds nothing.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();
        final int height = getHeight();

        if (header != null) {
            final int headerHeight = header.getMeasuredHeight();
            header.layout(0, 0, width, headerHeight);
            this.headerHeight = headerHeight;
            // The item gets everything below the header, so any extra height the parent grants
            // goes to the item.
            item.layout(0, headerHeight, width, height);
        } else if (mDivider != null) {
            mDivider.setBounds(0, 0, width, mDividerHeight);
            this.headerHeight = mDividerHeight;
            item.layout(0, mDividerHeight, width, height);
        } else {
            this.headerHeight = 0;
            item.layout(0, 0, width, height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (header == null && mDivider != null) {
            // Below API level 11, the canvas is clipped to the divider strip before the drawable
            // is drawn.
            if (Build.VERSION.SDK_INT < 11) {
                canvas.clipRect(0, 0, getWidth(), mDividerHeight);
            }
            mDivider.draw(canvas);
        }
    }
}
