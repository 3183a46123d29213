/*
 * A serializable wrapper that carries a list of DownloadAppInfo entries as one object. The list is
 * stored and returned by reference, without copying, and serializing it needs serializable
 * elements.
 */
package com.bridetra.platform.download.utils;

import com.bridetra.platform.download.mode.DownloadAppInfo;

import java.io.Serializable;
import java.util.List;

public class DelectDownloadInfo implements Serializable {
    private List<DownloadAppInfo> downloadAppInfos;

    public List<DownloadAppInfo> getDownloadAppInfos() {
        return downloadAppInfos;
    }

    public void setDownloadAppInfos(List<DownloadAppInfo> downloadAppInfos) {
        this.downloadAppInfos = downloadAppInfos;
    }
}
