// Stand-in for the game-centre SDK's download receiver: when the network comes back, the SDK's
// downloads that failed start again.
package com.bridetra.platform.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.util.GameDownloadManager;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            GameDownloadManager.restartFailedDownloads();
        }
    }
}
