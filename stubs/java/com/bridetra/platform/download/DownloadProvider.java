// Stand-in for the game-centre SDK's download provider, which answers in the provider the host hands it.
package com.bridetra.platform.download;

import android.content.ContentProvider;

public class DownloadProvider {
    private final ContentProvider host;

    public DownloadProvider(ContentProvider host) {
        this.host = host;
    }
}
