/*
 * Decodes an ImageFileInfo on a two-thread pool. loadImage builds the cache key, decodes the file
 * at a power-of-two sample chosen from the resize actions, applies the actions, stores the result
 * in ImageCacheManager and posts it to the callback on the main thread. getCachedImage reads the
 * same key, which lets a caller find a picture that is already decoded.
 */
package com.baidu.tbadk.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.adp.widget.ImageView.BdImage;
import com.baidu.tbadk.img.effect.ResizeImageAction;
import com.baidu.tbadk.imageManager.ImageCacheManager;
import com.baidu.tbadk.imageManager.ImageLoadCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes picture files off the main thread, with their actions, into the memory cache. */
public class LocalImageLoader {
    /**
     * Shared by all loaders: at most two files decode at once, and further requests wait in the
     * queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    public BdImage getCachedImage(ImageFileInfo info, boolean persist) {
        return ImageCacheManager.getInstance().getImage(info.toCachedKey(persist));
    }

    /** Decodes the picture unless the list is being flung (the host binds again when it stops). */
    public void loadImage(final ImageFileInfo info, final ImageLoadCallback callback, boolean persist, boolean scrolling) {
        // While scrolling nothing is queued and the callback is never called.
        if (scrolling) {
            return;
        }
        // Computed here, on the calling thread, and reused for both the cache entry and the
        // callback.
        final String key = info.toCachedKey(persist);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final BdImage image = decode(info);
                // A null image is not stored, but the callback still runs and receives null.
                ImageCacheManager.getInstance().putImage(key, image);
                // Delivery goes through the main looper so the callback may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(image, key, false);
                        }
                    }
                });
            }
        });
    }

    private static BdImage decode(ImageFileInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.getFilePath(), options);
        int sample = 1;
        for (ResizeImageAction action : info.getPageActions()) {
            // Doubles the sample while the halved picture would still cover the action's box; e.g.
            // 4000x3000 with a 500x500 action goes to 2, then 4, and stops before 8 because 3000/8
            // = 375 < 500, so the file decodes at 1000x750. Action sizes must be positive for this
            // loop to end.
            while (options.outWidth / (sample * 2) >= action.getWidth() && options.outHeight / (sample * 2) >= action.getHeight()) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(info.getFilePath(), options);
        // An unreadable or non-image file yields null here, which loadImage passes on as a failed
        // load.
        if (bitmap == null) {
            return null;
        }
        for (ResizeImageAction action : info.getPageActions()) {
            // Each action works on the result of the one before; in the example above the 1000x750
            // bitmap is scaled to 667x500.
            bitmap = action.apply(bitmap);
        }
        return new BdImage(bitmap);
    }
}
