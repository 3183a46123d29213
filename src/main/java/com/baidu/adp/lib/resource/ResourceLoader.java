/*
 * A singleton loader: loadResource answers from an LRU memory cache at once, and otherwise fetches
 * on one of three pool threads, caches a successful result and posts the callback to the main
 * thread. fetch decodes a device file for paths starting with a slash, downloads text starting
 * with http as it is, and puts TbConfig.SERVER_ADDRESS in front of any other text. Failures reach
 * the callback as a null image, and only successes are cached.
 */
package com.baidu.adp.lib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ImageView.BdImage;
import com.baidu.tbadk.TbConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images by URL (or a file path on the device) off the main thread, keeping the recent ones in memory. */
public class ResourceLoader {
    public static final int FROM_CACHE = 1;
    public static final int FROM_NET = 2;
    private static final ResourceLoader sInstance = new ResourceLoader();

    /**
     * Holds up to 64 images counted by entry, not by bytes, keyed by the exact url text.
     */
    private final LruCache<String, BdImage> mCache = new LruCache<>(64);
    /**
     * At most three fetches run at once; the rest wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    public static ResourceLoader getInstance() {
        return sInstance;
    }

    /** Returns the image when it is in memory; else loads it and tells the callback later. */
    public BdImage loadResource(final String url, int type, final ResourceCallback<BdImage> callback) {
        if (url == null || url.isEmpty()) {
            // A null or empty url returns null and never calls the callback.
            return null;
        }
        BdImage cached = mCache.get(url);
        if (cached != null) {
            // A cache hit is returned directly and the callback is not called, so callers must
            // handle both the return value and the callback.
            return cached;
        }
        // Two requests for the same uncached url both fetch; nothing merges them.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final BdImage image = fetch(url);
                if (image != null) {
                    mCache.put(url, image);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Always reports FROM_NET, even for a device file or a failed load; this
                        // class never passes FROM_CACHE, because a cache hit is signalled by the
                        // return value instead.
                        callback.onLoaded(image, url, FROM_NET);
                    }
                });
            }
        });
        return null;
    }

    /** The same; the size, the page's tag and the extra arguments change nothing here. */
    public BdImage loadResource(String url, int type, ResourceCallback<BdImage> callback, int width, int height, BdUniqueId pageId, Object... extra) {
        return loadResource(url, type, callback);
    }

    private static BdImage fetch(String url) {
        // A leading slash means a path on the device; a missing or undecodable file gives null.
        if (url.startsWith("/")) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            return bitmap == null ? null : new BdImage(bitmap);
        }
        try {
            // Text starting with http, which includes https, is used as it is; e.g. "img/a.jpg"
            // becomes SERVER_ADDRESS followed by "img/a.jpg".
            HttpURLConnection connection = (HttpURLConnection) new URL(url.startsWith("http") ? url : TbConfig.SERVER_ADDRESS + url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A body that isn't an image decodes to null, and any network error is caught
                // below; both reach the callback as null.
                return bitmap == null ? null : new BdImage(bitmap);
            } finally {
                // Runs after try-with-resources has closed the stream.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
