/*
 * Receives a background task's result; TaskExecutor calls it on the main thread.
 */
package com.baidu.tbadk.util;

/** Gets the result of a BackgroundTask on the main thread. */
public interface UiCallback<T> {
    void onReturnDataInUI(T result);
}
