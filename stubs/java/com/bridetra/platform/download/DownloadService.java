// Stand-in for the game-centre SDK's download service, which runs in the service the host hands it.
package com.bridetra.platform.download;

import android.app.Service;

public class DownloadService {
    private final Service host;

    public DownloadService(Service host) {
        this.host = host;
    }
}
