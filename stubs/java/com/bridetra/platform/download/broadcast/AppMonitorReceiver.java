// Stand-in for the game-centre SDK's package monitor: tells the SDK's screens of packages added and
// removed (bridetra.platform.download.intent.action.PACKAGE_ADDED / PACKAGE_REMOVED, same data).
package com.bridetra.platform.download.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "PACKAGE_ADDED" : "PACKAGE_REMOVED";
        context.sendBroadcast(new Intent("bridetra.platform.download.intent.action." + action, intent.getData()));
    }
}
