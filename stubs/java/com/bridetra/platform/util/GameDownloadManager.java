// Stand-in for the game-centre SDK's download manager: the web page's bridge messages
// ("marker:method:{json params}"), and the games it downloads (from the server stand-in, into
// DownloadPaths.baseDir), pauses, continues, installs and starts. Each change is told to the
// caller's callback and as bridetra.platform.download.intent.action.DOWNLOAD_CHANGED.
package com.bridetra.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.BridetraGameCenter;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.mode.DownloadAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameDownloadManager {
    private static final List<DownloadAppInfo> sDownloads = new ArrayList<>();
    private static final HashMap<String, BridetraGameCenter.DownloadCallback> sCallbacks = new HashMap<>();
    /** The run that is downloading each url now; an older run stops. */
    private static final HashMap<String, Object> sRuns = new HashMap<>();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private final Activity activity;

    public GameDownloadManager(Activity activity) {
        this.activity = activity;
        sContext = activity.getApplicationContext();
    }

    public static String getJsMarker(String message) {
        int colon = message.indexOf(':');
        return colon < 0 ? message : message.substring(0, colon);
    }

    public static String getJsMethod(String message) {
        String[] parts = message.split(":", 3);
        return parts.length > 1 ? parts[1] : "";
    }

    public static HashMap<String, String> getJsParams(String message) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        String[] parts = message.split(":", 3);
        if (parts.length == 3) {
            JSONObject json = new JSONObject(parts[2]);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
        }
        return params;
    }

    private static synchronized DownloadAppInfo find(String url) {
        for (DownloadAppInfo info : sDownloads) {
            if (info.getDownloadUrl().equals(url)) {
                return info;
            }
        }
        return null;
    }

    public void downloadGame(String packageName, String name, String gameId, String size, String url, String icon,
            String version, BridetraGameCenter.DownloadCallback callback) {
        DownloadAppInfo info;
        synchronized (GameDownloadManager.class) {
            info = find(url);
            if (info == null) {
                info = new DownloadAppInfo(packageName, name, gameId, url, DownloadPaths.baseDir + gameId + ".apk");
                sDownloads.add(info);
            }
        }
        SharedPrefs.getPreferences(activity).putBoolean("flag_new_download", true);
        start(info, callback);
    }

    public void restartDownloadGame(String url, BridetraGameCenter.DownloadCallback callback) {
        DownloadAppInfo info = find(url);
        if (info != null && info.getState() != PackageMode.DOWNLOADED) {
            start(info, callback);
        }
    }

    /** Starts again the downloads that failed (when the network is back). */
    public static void restartFailedDownloads() {
        List<DownloadAppInfo> downloads;
        synchronized (GameDownloadManager.class) {
            downloads = new ArrayList<>(sDownloads);
        }
        for (DownloadAppInfo info : downloads) {
            if (info.getState() == PackageMode.FAILED) {
                start(info, sCallbacks.get(info.getDownloadUrl()));
            }
        }
    }

    public void pauseDownloadGame(String url) {
        DownloadAppInfo info = find(url);
        if (info != null && info.getState() == PackageMode.DOWNLOADING) {
            info.setState(PackageMode.PAUSED);
            notifyChange(info, false);
        }
    }

    private static void start(final DownloadAppInfo info, BridetraGameCenter.DownloadCallback callback) {
        final Object run = new Object();
        synchronized (GameDownloadManager.class) {
            if (info.getState() == PackageMode.DOWNLOADING) {
                return;
            }
            sCallbacks.put(info.getDownloadUrl(), callback);
            sRuns.put(info.getDownloadUrl(), run);
            info.setState(PackageMode.DOWNLOADING);
        }
        notifyChange(info, false);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(info, run);
            }
        });
    }

    private static synchronized boolean isRunning(DownloadAppInfo info, Object run) {
        return info.getState() == PackageMode.DOWNLOADING && sRuns.get(info.getDownloadUrl()) == run;
    }

    private static void download(DownloadAppInfo info, Object run) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            long total = connection.getContentLength();
            long current = 0;
            long told = 0;
            File file = new File(info.getFilePath());
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (!isRunning(info, run)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    info.setProgress(current, total);
                    if (current - told >= total / 10) {
                        told = current;
                        notifyChange(info, false);
                    }
                }
            }
            if (isRunning(info, run)) {
                info.setState(PackageMode.DOWNLOADED);
                notifyChange(info, true);
            }
        } catch (Exception e) {
            if (isRunning(info, run)) {
                info.setState(PackageMode.FAILED);
                notifyChange(info, false);
            }
        }
    }

    /** Tells the callback and the SDK's screens, on the main thread; finished: a download completed. */
    private static void notifyChange(final DownloadAppInfo info, final boolean finished) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridetraGameCenter.DownloadCallback callback = sCallbacks.get(info.getDownloadUrl());
                if (callback != null) {
                    callback.onCallback(info, info.getState(), info.getState() == PackageMode.FAILED ? 1 : 0);
                }
                if (sContext != null) {
                    sContext.sendBroadcast(new Intent("bridetra.platform.download.intent.action.DOWNLOAD_CHANGED")
                            .putExtra("download_arg", finished));
                }
            }
        });
    }

    public boolean isInstall(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startApp(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** The game's state as a number (PackageMode's ordinal): installed, else its download's. */
    public int checkStatus(String packageName, String url) {
        if (isInstall(packageName)) {
            return PackageMode.INSTALLED.ordinal();
        }
        DownloadAppInfo info = find(url);
        return info == null ? PackageMode.NONE.ordinal() : info.getState().ordinal();
    }

    public void installGame(String url) {
        DownloadAppInfo info = find(url);
        if (info != null && info.getState() == PackageMode.DOWNLOADED) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(DownloadPaths.getUriFromFile(new File(info.getFilePath()), intent, activity),
                    "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /** Percent downloaded, 0 to 100. */
    public float getDownloadGameProgress(String url) {
        DownloadAppInfo info = find(url);
        return info == null || info.getTotalSize() <= 0 ? 0 : 100f * info.getCurrtentSize() / info.getTotalSize();
    }

    public List<DownloadAppInfo> getDownloadList() {
        synchronized (GameDownloadManager.class) {
            return new ArrayList<>(sDownloads);
        }
    }

    public int getState(DownloadAppInfo info) {
        return info.getState().ordinal();
    }
}
