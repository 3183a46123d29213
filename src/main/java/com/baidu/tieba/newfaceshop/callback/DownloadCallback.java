/*
 * Callback set for a download: repeated progress reports, followed by one success or one failure.
 */
package com.baidu.tieba.newfaceshop.callback;

/** Hears a download on the main thread: progress in percent, then success or failure. */
public interface DownloadCallback {
    void onProgress(int progress);

    void onSuccess(String result);

    void onFail(String message);
}
