/*
 * A broadcast receiver that registers itself with its host activity on construction and relays
 * download events to the host. It listens for a custom package added or removed action and for
 * download, install and ignored-state changes. On each broadcast it picks the host's role by
 * simple class name and keeps the cast in one of two fields. A container host gets the package
 * name with an added or removed flag. A download-manager host gets the add or remove flag, the
 * download_arg extra, or an install-changed call.
 */
package com.bridetra.platform.download.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.DKDownloadManagerActivity;

public class PackageIntentReceiver extends BroadcastReceiver {

    /**
     * Filled lazily in onReceive; for a given host at most one of the two role fields is ever set.
     */
    private DKContainerActivity containerActivity;

    private DKDownloadManagerActivity downloadManagerActivity;

    /**
     * With a null host nothing is registered, and onReceive does nothing.
     */
    private Activity host;

    public PackageIntentReceiver(Activity host) {
        this.host = host;
        if (host != null) {

            IntentFilter filterPkg = new IntentFilter("bridetra.platform.download.intent.action.PACKAGE_ADDED");
            filterPkg.addAction("bridetra.platform.download.intent.action.PACKAGE_REMOVED");
            // A filter that names a data scheme matches only intents carrying data with that
            // scheme, and the three filters below name none, so they match only intents without
            // data.
            filterPkg.addDataScheme("package");
            host.registerReceiver(this, filterPkg);

            IntentFilter filterDownload = new IntentFilter();
            filterDownload.addAction("bridetra.platform.download.intent.action.DOWNLOAD_CHANGED");
            host.registerReceiver(this, filterDownload);

            IntentFilter filterInstall = new IntentFilter();
            filterInstall.addAction("bridetra.platform.download.intent.action.INSTALL_CHANGED");
            host.registerReceiver(this, filterInstall);

            IntentFilter filterIgnoredState = new IntentFilter();
            filterIgnoredState.addAction("bridetra.platform.download.intent.action.IGNORED_STATE_CHANGED");
            host.registerReceiver(this, filterIgnoredState);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (host != null) {
            String action = intent.getAction();

            // This compares the simple class name, not instanceof, so a subclass with another name
            // matches neither role.
            if (host.getClass().getSimpleName().equals("DKDownloadManagerActivity")) {// 下载管理界面
                downloadManagerActivity = (DKDownloadManagerActivity) host;
            } else if (host.getClass().getSimpleName().equals("DKContainerActivity")) {
                containerActivity = (DKContainerActivity) host;
            }

            if (null != containerActivity) {
                if ("bridetra.platform.download.intent.action.PACKAGE_ADDED".equals(action)) {
                    // For data such as package:com.example.app, the scheme-specific part is
                    // com.example.app.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    containerActivity.t(true, packageName);

                } else if ("bridetra.platform.download.intent.action.PACKAGE_REMOVED".equals(action)) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    containerActivity.t(false, packageName);
                }
            }
            if (null != downloadManagerActivity) {
                if ("bridetra.platform.download.intent.action.PACKAGE_ADDED".equals(action)) {
                    downloadManagerActivity.nQ(true);
                } else if ("bridetra.platform.download.intent.action.PACKAGE_REMOVED".equals(action)) {
                    downloadManagerActivity.nQ(false);
                } else if ("bridetra.platform.download.intent.action.DOWNLOAD_CHANGED".equals(action)) {
                    // Defaults to false when the extra is absent.
                    boolean arg = intent.getBooleanExtra("download_arg", false);
                    downloadManagerActivity.nR(arg);
                } else if ("bridetra.platform.download.intent.action.INSTALL_CHANGED".equals(action)) {
                    downloadManagerActivity.bHD();
                } else if ("bridetra.platform.download.intent.action.IGNORED_STATE_CHANGED".equals(action)) {
                    // 下载忽略状态发生变化
                    intent.getBooleanExtra("ignored_state", false);
                }
            }

        }
    }

}
