/*
 * Shows a portrait through TbImageView and draws a thin ring over it. Rounding clips the whole
 * view to an oval outline, and the ring can be turned off.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.baidu.tbadk.widget.TbImageView;

/** A user's portrait: a TbImageView that can be cut to a circle. */
public class HeadImageView extends TbImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawBorder = true;

    {
        // The stroke width stays 0, which Android draws as a one-pixel hairline, here in a faint
        // translucent black.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0x1a000000);
    }

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsRound(boolean isRound) {
        setClipToOutline(isRound);
        // The oval takes the view's size each time the outline is asked for, so it follows
        // resizes; turning rounding off restores the background's outline.
        setOutlineProvider(isRound ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawBorder) {
            // The ring is drawn after the image so it sits on top, and the half-pixel inset keeps
            // the hairline inside the view's bounds.
            canvas.drawOval(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f, mBorderPaint);
        }
    }
}
