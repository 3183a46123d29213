/*
 * Keeps a static handle to the running application object, set in onCreate, so code without a
 * Context can reach it.
 */
package com.baidu.adp.base;

import android.app.Application;
import android.content.Context;

public class BdBaseApplication extends Application {
    private static BdBaseApplication sInst;

    /**
     * Returns null until onCreate has run.
     */
    public static BdBaseApplication getInst() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;
    }

    public Context getApp() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
