/*
 * A subclass returns its result from doInBackground.
 */
package com.baidu.tbadk.util;

/** Work that TaskExecutor runs off the main thread. */
public abstract class BackgroundTask<T> {
    public abstract T doInBackground();
}
