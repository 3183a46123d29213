/*
 * Wraps one Bitmap fixed at construction; drawImageTo sets that same bitmap on an ImageView, and
 * getRawBitmap hands it out directly.
 */
package com.baidu.adp.widget.ImageView;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** A decoded image. */
public class BdImage {
    private final Bitmap mBitmap;

    public BdImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getRawBitmap() {
        return mBitmap;
    }

    public void drawImageTo(ImageView view) {
        view.setImageBitmap(mBitmap);
    }
}
