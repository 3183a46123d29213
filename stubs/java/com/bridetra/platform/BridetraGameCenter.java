// Stand-in for the game-centre SDK's entry point: init, login with the host's session token (checked
// by the SDK's server, here the server stand-in at TbConfig.SERVER_ADDRESS), the game-centre portal
// and the download centre.
package com.bridetra.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tbadk.TbConfig;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.mode.DownloadAppInfo;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.DKDownloadManagerActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BridetraGameCenter {
    /** Told of each change of an SDK download; result 0 is no error. */
    public interface DownloadCallback {
        void onCallback(DownloadAppInfo appInfo, PackageMode state, int result);
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Readies the SDK; answers "0". */
    public static void init(Context context, BridetraLoginCallback callback) {
        callback.onLoginResult("0");
    }

    /** Signs the host's user in to the game centre with the session token; answers on the main thread. */
    public static void login(final String bduss, final BridetraLoginCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(TbConfig.SERVER_ADDRESS + "gamecenter/login").openConnection();
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(("bduss=" + URLEncoder.encode(bduss == null ? "" : bduss, "UTF-8")).getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    status = new JSONObject(body.toString("UTF-8")).getString("status");
                } catch (Exception e) {
                    status = "-1";
                }
                final String result = status;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoginResult(result);
                    }
                });
            }
        }).start();
    }

    /** Opens the game-centre portal page. */
    public static void openGameCenter(Activity activity) {
        Intent intent = new Intent(activity, DKContainerActivity.class);
        intent.putExtra(DKContainerActivity.EXTRA_URL, TbConfig.SERVER_ADDRESS + "gamecenter/portal");
        activity.startActivity(intent);
    }

    /** Opens the SDK's download centre. */
    public static void openDownloadCenter(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DKDownloadManagerActivity.class), requestCode);
    }
}
