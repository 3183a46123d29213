/*
 * Every query asks ConnectivityManager afresh for the active network through the application
 * context; a missing service or no active network counts as offline.
 */
package com.baidu.adp.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.adp.base.BdBaseApplication;

/** The state of the device's active network. */
public class NetworkUtils {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BdBaseApplication.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network can be available but not connected, so this may be true while
        // isNetworkConnected is false.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** True when the active network is up and is not Wi-Fi. */
    public static boolean isMobileNet() {
        NetworkInfo info = activeNetwork();
        // Any connected type other than Wi-Fi counts as mobile, e.g. Ethernet.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile data (as NetWorkChangedMessage.mLastNetState tells it). */
    public static int getNetState() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // The same rule as isMobileNet: connected and not Wi-Fi gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
