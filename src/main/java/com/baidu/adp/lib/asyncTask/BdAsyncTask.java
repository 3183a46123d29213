/*
 * Runs doInBackground on a shared cached pool thread and hands its result to onPostExecute through
 * a handler on the main looper. execute calls onPreExecute on the caller's thread first and only
 * then queues the work. cancel just sets a volatile flag that both later steps read, so a
 * cancelled task skips either the background call or the delivery; a doInBackground already
 * running is not interrupted.
 */
package com.baidu.adp.lib.asyncTask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work off the main thread: doInBackground runs on a pool thread, then onPostExecute on the main
 * thread unless the task was cancelled first.
 */
public abstract class BdAsyncTask<Params, Progress, Result> {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written by the caller and read on both the pool thread and the main
     * thread.
     */
    private volatile boolean mCancelled;
    /**
     * Stored and returned by getPriority; nothing in this class reads it when scheduling.
     */
    private int mPriority;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    @SafeVarargs
    public final BdAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A task cancelled before its turn still posts a delivery, with a null result, and
                // the second check drops it.
                final Result result = mCancelled ? null : doInBackground(params);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again here because cancel may arrive while doInBackground runs.
                        if (!mCancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning is ignored, and the call always returns true, even after the
        // result has been delivered.
        mCancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
