/*
 * An OverlayView whose centred content is a ProgressBar; skin changes only affect the layer behind
 * it.
 */
package com.baidu.tbadk.loading;

import android.content.Context;
import android.widget.ProgressBar;

/** The loading overlay: a spinner over the container. */
public class LoadingView extends OverlayView {
    public LoadingView(Context context) {
        super(context, new ProgressBar(context));
    }
}
