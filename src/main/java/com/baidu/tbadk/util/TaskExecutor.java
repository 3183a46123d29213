/*
 * Runs each task's doInBackground on a shared cached thread pool, so tasks start at once without a
 * queue limit. The result is then posted through a Handler on the main looper to the callback's
 * onReturnDataInUI.
 */
package com.baidu.tbadk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a task on a pool thread and hands its result to the callback (may be null) on the main thread. */
public class TaskExecutor {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static <T> void execute(final BackgroundTask<T> task, final UiCallback<T> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                // With a null callback the task still runs and its result is dropped; if
                // doInBackground throws, nothing is posted.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReturnDataInUI(result);
                        }
                    });
                }
            }
        });
    }
}
