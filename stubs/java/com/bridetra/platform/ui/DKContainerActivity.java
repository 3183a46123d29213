// Stand-in for the game-centre SDK's container screen: the SDK's web portal (DKFloatWebView) on
// the page given, told of packages added and removed (t).
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.download.broadcast.PackageIntentReceiver;
import com.bridetra.platform.util.ScreenConfig;
import com.bridetra.platform.view.DKFloatWebView;

public class DKContainerActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private DKFloatWebView floatView;
    private PackageIntentReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig.orientation = getResources().getConfiguration().orientation;
        floatView = new DKFloatWebView(this);
        floatView.initView(getIntent().getStringExtra(EXTRA_URL));
        setContentView(floatView);
        packageReceiver = new PackageIntentReceiver(this);
    }

    /** A package was added (true) or removed: the page is told. */
    public void t(boolean added, String packageName) {
        floatView.pushAppStatus(added, packageName);
    }

    @Override
    public void onBackPressed() {
        floatView.back();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        floatView.unregisterDownloadReceiver();
        floatView.onDestroy();
        super.onDestroy();
    }
}
