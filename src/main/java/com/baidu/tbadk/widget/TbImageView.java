/*
 * An ImageView that asks ResourceLoader for the picture at a URL and shows a cached copy at once,
 * or else the default resource. A later answer is shown only if it is still for the URL last asked
 * for; a null picture shows the error resource, else the default. onDraw can instead draw a
 * centre-cropped picture from ImageCacheManager keyed by a String tag.
 */
package com.baidu.tbadk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.adp.lib.resource.ResourceCallback;
import com.baidu.adp.lib.resource.ResourceLoader;
import com.baidu.adp.widget.ImageView.BdImage;

/** An ImageView that shows the image at a URL, with a default picture until then. */
public class TbImageView extends ImageView {
    /**
     * The URL last asked for. Answers for any other URL are ignored, and once stopLoad sets it to
     * null, every later answer is ignored.
     */
    protected String mUrl;
    protected int mType;
    /**
     * Shown while loading, and on failure when there is no error resource; 0 means none.
     */
    protected int mDefaultId;
    /**
     * Shown when a load yields null; 0 falls back to mDefaultId.
     */
    protected int mDefaultErrorId;

    public TbImageView(Context context) {
        super(context);
    }

    public TbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultResource(int resId) {
        mDefaultId = resId;
    }

    public void setDefaultErrorResource(int resId) {
        mDefaultErrorId = resId;
    }

    /** The background shown behind the picture; 0 for none. */
    public void setDefaultBgResource(int resId) {
        setBackgroundResource(resId);
    }

    /** Rounds the picture's corners (px); 0 for square ones. */
    public void setRadius(final int radius) {
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline is what makes the corners show; a radius of 0 or less turns it
        // off.
        setClipToOutline(radius > 0);
    }

    /** Pictures are drawn with the corners setRadius gives; there is one drawer here. */
    public void setDrawerType(int drawerType) {
    }

    /** No border is drawn round pictures here; nothing to turn on or off. */
    public void setDrawBorder(boolean drawBorder) {
    }

    /** Pictures here are not dimmed for the night skin; nothing to turn on or off. */
    public void setAutoChangeStyle(boolean autoChangeStyle) {
    }

    /** No GIF badge is drawn on pictures here; nothing to turn on or off. */
    public void setGifIconSupport(boolean gifIconSupport) {
    }

    /** As startLoad(url, type, fromCdn); width and height are the size shown, and pictures are decoded whole here. */
    public void startLoad(String url, int type, int width, int height, boolean fromCdn) {
        startLoad(url, type, fromCdn);
    }

    public void startLoad(String url, int type, boolean fromCdn) {
        mUrl = url;
        mType = type;
        BdImage cached = ResourceLoader.getInstance().loadResource(url, type, new ResourceCallback<BdImage>() {
            @Override
            public void onLoaded(BdImage image, String loadedUrl, int from) {
                // Drops a late answer for a URL this view no longer shows, as when a recycled list
                // row has been given another URL.
                if (loadedUrl.equals(mUrl)) {
                    show(image);
                }
            }
        });
        // With no cached copy and no default, the previous picture stays shown until the load
        // ends.
        if (cached != null) {
            show(cached);
        } else if (mDefaultId != 0) {
            setImageResource(mDefaultId);
        }
    }

    /** A String tag that keys a decoded local picture in the memory cache draws that picture, cropped to fill. */
    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // Only a String tag is looked up; any other tag, or a cache miss, draws as a normal
        // ImageView.
        BdImage cached = getTag() instanceof String ? com.baidu.tbadk.imageManager.ImageCacheManager.getInstance().getImage((String) getTag()) : null;
        if (cached == null) {
            super.onDraw(canvas);
            return;
        }
        android.graphics.Bitmap bitmap = cached.getRawBitmap();
        // The larger ratio makes the bitmap cover the whole view, and the centred source rect is
        // the view size divided by that ratio: a 200x100 view and a 400x400 bitmap give scale 0.5
        // and a 400x200 source at left 0, top 100.
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int width = Math.round(getWidth() / scale);
        int height = Math.round(getHeight() / scale);
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        canvas.drawBitmap(bitmap, new android.graphics.Rect(left, top, left + width, top + height), new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
    }

    /** Whether the picture asked for is a GIF (its url names a .gif file). */
    public boolean isGif() {
        return mUrl != null && mUrl.toLowerCase(java.util.Locale.US).split("\\?")[0].endsWith(".gif");
    }

    public void stopLoad() {
        // Only clears the URL so pending answers are ignored; the load itself goes on.
        mUrl = null;
    }

    private void show(BdImage image) {
        if (image != null) {
            image.drawImageTo(this);
        } else if (mDefaultErrorId != 0 || mDefaultId != 0) {
            setImageResource(mDefaultErrorId != 0 ? mDefaultErrorId : mDefaultId);
        }
    }
}
