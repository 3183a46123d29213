/*
 * The callback of LocalImageLoader.loadImage, posted to the main looper after decoding.
 */
package com.baidu.tbadk.imageManager;

import com.baidu.adp.widget.ImageView.BdImage;

/** Told on the main thread when a local picture is decoded; image is null when it failed. */
public interface ImageLoadCallback {
    /**
     * key is the cache key the picture was stored under; LocalImageLoader always passes false for
     * isFromCache.
     */
    void onImageLoaded(BdImage image, String key, boolean isFromCache);
}
