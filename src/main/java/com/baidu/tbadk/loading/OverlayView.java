/*
 * Base of the loading and refresh overlays. A subclass passes one content view to the constructor.
 * A caller lays the overlay over a container with attachView and removes it with detachView.
 * onChangeSkinType repaints the layer and lets the subclass recolour its content through
 * onApplySkin. The dim flag given at attach is kept and reused on each skin change.
 */
package com.baidu.tbadk.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;

/**
 * A full-size layer laid over a container: on top of a FrameLayout's or RelativeLayout's
 * children, or first in a LinearLayout (where it takes the room and pushes the rest out). Its one
 * content child sits centred, or at the top margin when one is set. It swallows touches.
 */
public class OverlayView extends FrameLayout {
    /**
     * Set by attachView and read by onChangeSkinType; false until the first attach.
     */
    private boolean mDim;

    protected OverlayView(Context context, View content) {
        super(context);
        // Clickable so touches stop here instead of reaching the views underneath.
        setClickable(true);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Puts the content this far below the top; 0 centres it. */
    public void setLayoutMargin(int topMargin) {
        // The content is always child 0 with FrameLayout parameters, as the constructor added it.
        LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
        params.gravity = topMargin > 0 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        // A negative margin is treated as 0, and the content is centred.
        params.topMargin = Math.max(0, topMargin);
        requestLayout();
    }

    /** Lays this over the container (moving it off any earlier one); dim darkens what is under it. */
    public void attachView(View container, boolean dim) {
        // A container that is not a ViewGroup is ignored, and the overlay stays where it was.
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ViewParent parent = getParent();
        // A view may have only one parent, so it is removed first; adding it while it is attached
        // elsewhere would throw.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        mDim = dim;
        // The skin is applied before adding, with the new dim value, so the first frame already
        // shows the right colours.
        onChangeSkinType();
        ViewGroup group = (ViewGroup) container;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 in a LinearLayout puts it first in the flow; elsewhere the last index draws it
        // above the other children.
        group.addView(this, group instanceof LinearLayout ? 0 : group.getChildCount(), params);
    }

    public void detachView(View container) {
        // Does nothing when the overlay is attached to another container or to none.
        if (container != null && getParent() == container) {
            ((ViewGroup) container).removeView(this);
        }
    }

    public void onChangeSkinType() {
        int skinType = TbadkCoreApplication.getInst().getSkinType();
        // Dim paints the mask over the container; otherwise the layer is transparent and only the
        // content shows.
        if (mDim) {
            setBackgroundColor(getResources().getColor(R.color.widget_mask, null));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        onApplySkin(skinType, mDim);
    }

    /** Colours the content (and, when not dimmed, the layer) for the skin. */
    protected void onApplySkin(int skinType, boolean dim) {
    }
}
