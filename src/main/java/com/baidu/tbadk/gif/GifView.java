/*
 * Wraps TbImageView so a face loads from a GifInfo in one call: loadGif picks the url and hands
 * it, with the face's size, to the inherited startLoad.
 */
package com.baidu.tbadk.gif;

import android.content.Context;

import com.baidu.tbadk.widget.TbImageView;

/** Shows a face from a GifInfo: its moving picture when given, else its still one (a GIF shows its first frame). */
public class GifView extends TbImageView {
    public GifView(Context context) {
        super(context);
    }

    /** Whether the view may stay empty when pictures are not loaded on this network; faces here always load. */
    public void setSupportNoImage(boolean supportNoImage) {
    }

    public void loadGif(GifInfo info) {
        // Uses mDynamicUrl unless it is null, so an empty dynamic url is still used; info must not
        // be null.
        startLoad(info.mDynamicUrl != null ? info.mDynamicUrl : info.mStaticUrl, 10, info.mGifWidth, info.mGifHeight, false);
    }
}
