/*
 * Stores values as strings in the SharedPreferences passed in, committing each change before
 * returning. asyncGet and asyncSet run the same get and set on one single-thread executor shared
 * by every instance, so async calls run one at a time in call order, and an asyncGet made after an
 * asyncSet sees the new value. asyncGet then posts its result to the main looper.
 */
package com.baidu.adp.lib.cache;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A persistent store of text values by key; the async calls work off the main thread. */
public class KeyValueCache<T> {
    public interface Callback<T> {
        void onItemReturned(String key, T value);
    }

    /**
     * Static and single-threaded: all caches share one queue, which keeps async reads and writes
     * in the order they were made.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private final SharedPreferences mPreferences;

    public KeyValueCache(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    @SuppressWarnings("unchecked")
    public T get(String key) {
        // Returns the stored string cast to T, or null when the key is absent.
        return (T) mPreferences.getString(key, null);
    }

    public void set(String key, T value) {
        // Stores value.toString(); a null value is put as null, which SharedPreferences treats as
        // removing the key.
        mPreferences.edit().putString(key, value == null ? null : value.toString()).commit();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }

    /** Reads the value off the main thread and hands it to the callback on the main thread. */
    public void asyncGet(final String key, final Callback<T> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T value = get(key);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread even when the key is missing, with a null value.
                        callback.onItemReturned(key, value);
                    }
                });
            }
        });
    }

    public void asyncSet(final String key, final T value) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                set(key, value);
            }
        });
    }
}
