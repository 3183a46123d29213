// Stand-in for the game-centre SDK's download centre: the SDK's downloads, each with its state and
// progress, listed again on each package (nQ), download (nR) or install (bHD) change.
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.download.broadcast.PackageIntentReceiver;
import com.bridetra.platform.download.mode.DownloadAppInfo;
import com.bridetra.platform.util.GameDownloadManager;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.util.SharedPrefs;

public class DKDownloadManagerActivity extends Activity {
    private LinearLayout list;
    private PackageIntentReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtil.getString(this, "dk_download_center_title"));
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        setContentView(list);
        SharedPrefs.getPreferences(this).putBoolean("flag_new_download", false);
        packageReceiver = new PackageIntentReceiver(this);
        refresh();
    }

    /** A package was added or removed. */
    public void nQ(boolean added) {
        refresh();
    }

    /** A download changed; finished: one completed. */
    public void nR(boolean finished) {
        refresh();
    }

    /** An install changed. */
    public void bHD() {
        refresh();
    }

    private void refresh() {
        list.removeAllViews();
        String[] states = getResources().getStringArray(getResources().getIdentifier("dk_download_states", "array", getPackageName()));
        GameDownloadManager manager = new GameDownloadManager(this);
        for (DownloadAppInfo info : manager.getDownloadList()) {
            TextView row = new TextView(this);
            row.setText(getString(getResources().getIdentifier("dk_download_row", "string", getPackageName()), info.getName(),
                    states[manager.getState(info)], (int) manager.getDownloadGameProgress(info.getDownloadUrl())));
            list.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }
}
