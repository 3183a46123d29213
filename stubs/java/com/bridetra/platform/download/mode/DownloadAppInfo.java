// Stand-in for the game-centre SDK's download record: the game, its package and link, and how far it got.
package com.bridetra.platform.download.mode;

import com.bridetra.platform.download.PackageMode;

import java.io.Serializable;

public class DownloadAppInfo implements Serializable {
    private final String packageName;
    private final String name;
    private final String gameId;
    private final String downloadUrl;
    private final String filePath;
    private volatile long currentSize;
    private volatile long totalSize;
    private volatile PackageMode state = PackageMode.NONE;

    public DownloadAppInfo(String packageName, String name, String gameId, String downloadUrl, String filePath) {
        this.packageName = packageName;
        this.name = name;
        this.gameId = gameId;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getGameId() {
        return gameId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCurrtentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public PackageMode getState() {
        return state;
    }

    public void setProgress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public void setState(PackageMode state) {
        this.state = state;
    }
}
