/*
 * A process-wide singleton around an Android LruCache: LocalImageLoader puts decoded pictures
 * under their ImageFileInfo keys and reads them back, and the least recently used entries are
 * dropped once the total passes the limit.
 */
package com.baidu.tbadk.imageManager;

import android.util.LruCache;

import com.baidu.adp.widget.ImageView.BdImage;

/** The memory cache of decoded pictures, by key, bounded by their size in bytes. */
public class ImageCacheManager {
    private static final ImageCacheManager sInstance = new ImageCacheManager();

    /**
     * The limit is 16 MiB counted in bitmap bytes through sizeOf; a single picture larger than
     * that is evicted right after put, so getImage will miss it.
     */
    private final LruCache<String, BdImage> mCache = new LruCache<String, BdImage>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, BdImage image) {
            // Must use the same unit as the limit; e.g. a 1000x750 ARGB_8888 bitmap counts
            // 3,000,000 bytes.
            return image.getRawBitmap().getByteCount();
        }
    };

    public static ImageCacheManager getInstance() {
        return sInstance;
    }

    public BdImage getImage(String key) {
        // A null key reads as a miss instead of reaching LruCache, which rejects null keys.
        return key == null ? null : mCache.get(key);
    }

    public void putImage(String key, BdImage image) {
        // Null keys and null images are ignored, so a failed decode leaves any earlier entry in
        // place.
        if (key != null && image != null) {
            mCache.put(key, image);
        }
    }

    public void removeCache(String key) {
        if (key != null) {
            mCache.remove(key);
        }
    }
}
