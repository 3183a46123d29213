/*
 * register makes a new receiver for the three package actions. The "package" data scheme is needed
 * because these broadcasts carry a package: URI, and a filter without the scheme would not match
 * them.
 */
package com.baidu.tbadk.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;

/** Tells the app of packages added (2001263), removed (2002501) and replaced (2002502), with the system's intent. */
public class PackageChangedReceiver extends BroadcastReceiver {
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // Each call registers one more receiver, so calling it twice sends every change twice.
        context.registerReceiver(new PackageChangedReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int cmd;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            cmd = 2001263;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            cmd = 2002501;
        } else {
            cmd = 2002502;
        }
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Intent>(cmd, intent));
    }
}
