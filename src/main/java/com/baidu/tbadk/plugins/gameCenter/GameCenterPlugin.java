/*
 * Holds static hooks between the app and a download SDK. Two methods register the SDK's receivers
 * on the application context. A static service and provider are stored by their register methods
 * and read by the getters, all under the class lock. Both stay null until registered.
 */
package com.baidu.tbadk.plugins.gameCenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.bridetra.platform.download.DownloadProvider;
import com.bridetra.platform.download.DownloadReceiver;
import com.bridetra.platform.download.DownloadService;
import com.bridetra.platform.download.broadcast.AppMonitorReceiver;

/**
 * The app's side of the game-centre SDK: the SDK's receivers, registered with the app, and the
 * SDK's service and provider, made around the app's service and provider (handed over on 2016519
 * and 2016518).
 */
public class GameCenterPlugin {
    private static DownloadService sService;
    private static DownloadProvider sProvider;

    /** Packages added and removed go to the SDK's package monitor. */
    public static void registerAppMonitorReceiver(AppMonitorReceiver receiver) {
        // Package broadcasts carry a package: URI, so the filter needs that data scheme or it
        // matches nothing.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Registered on the application, so the receiver lives as long as the process.
        TbadkCoreApplication.getInst().registerReceiver(receiver, filter);
    }

    /** Network changes go to the SDK's download receiver. */
    public static void registerDownloadReceiver(DownloadReceiver receiver) {
        TbadkCoreApplication.getInst().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Synchronized with the getters, so a value set on one thread is seen on another; a later call
     * replaces the earlier value.
     */
    public static synchronized void registerService(DownloadService service) {
        sService = service;
    }

    public static synchronized void registerProvider(DownloadProvider provider) {
        sProvider = provider;
    }

    public static synchronized DownloadService getService() {
        return sService;
    }

    public static synchronized DownloadProvider getProvider() {
        return sProvider;
    }
}
