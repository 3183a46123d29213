/*
 * Callers subclass this to receive each ResourceLoader result, which is delivered on the main
 * thread.
 */
package com.baidu.adp.lib.resource;

/** Told when a resource has loaded; from is FROM_CACHE or FROM_NET, image null on failure. */
public abstract class ResourceCallback<T> {
    public abstract void onLoaded(T image, String url, int from);
}
