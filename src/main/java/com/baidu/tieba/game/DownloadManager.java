/*
 * Works out and drives the state of each game's package download from three sources: the
 * framework's downloads, found by "game_" plus the game id; the installed package's version from
 * the package manager; and the package and part files in the app's game folder. startDownload
 * creates the part file and starts a framework download whose callback renames the file on
 * completion. pauseDownload cancels the framework download and leaves the part file, which
 * getDownloadStatus then reads as paused.
 */
package com.baidu.tieba.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadTaskManager;
import com.baidu.tbadk.game.GameInfoData;

import java.io.File;
import java.io.IOException;

/**
 * The games' packages on the framework's downloads (type 12): their status, download, pause,
 * install and start. A package downloads to <id>.apk.tmp and is renamed to <id>.apk when complete.
 */
public class DownloadManager {
    /**
     * Download type under which GameModuleManager registers the game folder and the apk extension
     * with the download framework.
     */
    public static final int DOWNLOAD_TYPE = 12;
    public static final int STATUS_NONE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAITING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_DOWNLOADED = 5;
    public static final int STATUS_INSTALLED = 6;
    public static final int STATUS_UPDATE = 7;
    private static final DownloadManager sInstance = new DownloadManager();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /** The id of a game's download among the framework's downloads. */
    public String getDownloadId(GameInfoData game) {
        return "game_" + game.getGameId();
    }

    File getPackageFile(GameInfoData game) {
        // The complete package sits at files/game/<game id>.apk in the app's private storage, in
        // one folder shared by every game.
        return new File(new File(TbadkCoreApplication.getInst().getFilesDir(), "game"), game.getGameId() + ".apk");
    }

    private File getPartFile(GameInfoData game) {
        return new File(getPackageFile(game).getPath() + ".tmp");
    }

    /** The installed version of the game's package, "" when it has none, null when not installed. */
    private String getInstalledVersion(GameInfoData game) {
        if (TextUtils.isEmpty(game.getPackageName())) {
            // No package name means the game cannot be looked up, so it counts as not installed.
            return null;
        }
        try {
            String version = TbadkCoreApplication.getInst().getPackageManager()
                    .getPackageInfo(game.getPackageName(), 0).versionName;
            // An installed package with no versionName gives "" rather than null, which keeps null
            // meaning not installed.
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 1 none, 2 downloading, 3 waiting to download, 4 paused, 5 downloaded, 6 installed, 7 update. */
    public int getDownloadStatus(GameInfoData game) {
        // The order of checks decides the status: a framework download, running or waiting, wins
        // over any file or installed version.
        DownloadData task = DownloadTaskManager.getInstance().find(getDownloadId(game));
        if (task != null) {
            return task.getStatus() == DownloadData.STATUS_WAITING ? STATUS_WAITING : STATUS_DOWNLOADING;
        }
        String installed = getInstalledVersion(game);
        // An install counts as up to date when the game carries no version or the versions match
        // exactly; e.g. installed "2.0" with game version "2.1" falls through and, with no package
        // file and no part file, ends as STATUS_UPDATE.
        if (installed != null && (TextUtils.isEmpty(game.getVersion()) || installed.equals(game.getVersion()))) {
            return STATUS_INSTALLED;
        }
        // The complete package file is checked before the part file, so it wins if both exist.
        if (getPackageFile(game).isFile()) {
            return STATUS_DOWNLOADED;
        }
        if (getPartFile(game).isFile()) {
            return STATUS_PAUSED;
        }
        // With no task and no file, an installed older version means update and anything else
        // means none.
        return installed != null ? STATUS_UPDATE : STATUS_NONE;
    }

    /** The part of the running download that has arrived, 0 to 1. */
    public float getDownloadProgress(GameInfoData game) {
        DownloadData task = DownloadTaskManager.getInstance().find(getDownloadId(game));
        // The running download's length over its size, e.g. 256 of 1024 bytes gives 0.25; no task,
        // or a size of 0 or less, gives 0 rather than dividing by it.
        return task == null || task.getSize() <= 0 ? 0 : (float) task.getLength() / task.getSize();
    }

    /** Bytes of the package downloaded so far. */
    public long getDownloadedSize(GameInfoData game) {
        DownloadData task = DownloadTaskManager.getInstance().find(getDownloadId(game));
        // Without a running task the part file's length is used, which File.length reports as 0
        // when the file does not exist.
        return task != null ? task.getLength() : getPartFile(game).length();
    }

    /** The games' downloads running or waiting. */
    public int getDownloadingCount() {
        // Counts every download of type 12 that the framework has, running or waiting.
        return DownloadTaskManager.getInstance().getDownloads(DOWNLOAD_TYPE).size();
    }

    /** Downloads (again from the start) the game's package from its link; stopped, it shows as paused. */
    public void startDownload(final GameInfoData game) {
        try {
            // Creating the part file up front means getDownloadStatus reads paused even if the
            // download stops before any data arrives.
            getPartFile(game).getParentFile().mkdirs();
            getPartFile(game).createNewFile();
        } catch (IOException e) {
            // the download makes the file itself
        }
        // The framework knows the download by getDownloadId, so that same id later finds, pauses
        // or reports it.
        DownloadData data = new DownloadData(getDownloadId(game), DOWNLOAD_TYPE, game.getPackageLink());
        data.setName(game.getGameName());
        data.setPath(getPartFile(game).getPath());
        data.setCallback(new DownloadData.Callback() {
            @Override
            public boolean onFileDownloaded(DownloadData downloaded) {
                File file = getPackageFile(game);
                // On completion the part file is renamed to the package file; if the rename fails,
                // false is returned and the path is left unchanged.
                if (!new File(downloaded.getPath()).renameTo(file)) {
                    return false;
                }
                // The record now points at the renamed file.
                downloaded.setPath(file.getPath());
                return true;
            }
        });
        DownloadTaskManager.getInstance().startDownload(data);
    }

    /** Stops the game's download; what has arrived stays, and the game shows as paused. */
    public void pauseDownload(GameInfoData game) {
        // Once the framework no longer finds the task, getDownloadStatus falls back to the files
        // and reads paused from the part file.
        DownloadTaskManager.getInstance().cancelDownload(getDownloadId(game));
    }

    /** Hands the downloaded package to the system installer. */
    public void install(Context context, GameInfoData game) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getPackageFile(game)), "application/vnd.android.package-archive");
        // Needed because the context may not be an activity, and starting an activity from outside
        // one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the installed game. */
    public void launch(Context context, GameInfoData game) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        // With no launch intent, because the package has no launchable activity or is not
        // installed, nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
