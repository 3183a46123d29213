/*
 * A single static Handler on the main looper, created when the class loads and shared by every
 * caller.
 */
package com.baidu.adp.lib.handler;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main thread. */
public class MainHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return sHandler;
    }
}
