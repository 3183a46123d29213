// Stand-in for the game-centre SDK's download states; the web page gets them as numbers (ordinal).
package com.bridetra.platform.download;

public enum PackageMode {
    NONE, DOWNLOADING, PAUSED, DOWNLOADED, INSTALLED, FAILED
}
