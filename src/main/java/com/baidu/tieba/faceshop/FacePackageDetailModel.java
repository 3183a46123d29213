/*
 * Loads one package's detail through FaceRequestTask and keeps the last good answer.
 * getPackageStatus combines that answer, the download manager, the groups on the device and two
 * page flags into one action code. A new load cancels the previous one. A failed load keeps the
 * earlier result but passes null to the callback. The page sets waiting and downloadFailed, then
 * reads getPackageStatus after each change.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.base.LoadDataCallBack;

/**
 * A face package's page (c/e/faces/getpackdetail) and the state of its action: 1 buy, 2 the order
 * is being paid, 3 waiting for the buy, 4 download, 5 downloading, 6 the download failed, 0 on the
 * device already. The callback gets the FacePackageDetailData, or null.
 */
public class FacePackageDetailModel extends BdBaseModel<Object> {
    private final String pid;
    private FaceRequestTask<FacePackageDetailData> task;
    private FacePackageDetailData result;
    private boolean waiting;
    private boolean downloadFailed;

    public FacePackageDetailModel(String pid) {
        super(null);
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public FacePackageDetailData getPackageResult() {
        return result;
    }

    /**
     * Asks FaceDownloadManager on every call; no download flag is stored here.
     */
    public boolean isDownloading() {
        return FaceDownloadManager.getInstance().isDownloading(pid);
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setDownloadFailed(boolean downloadFailed) {
        this.downloadFailed = downloadFailed;
    }

    /**
     * The order of the checks is the precedence: a running download comes first, then being on the
     * device, then waiting for a buy, then an order in payment, then downloadable (6 after a
     * failure, else 4), and 1 when none hold. For example, a package that finished downloading
     * reports 0 even while downloadFailed is still true.
     */
    public int getPackageStatus() {
        FacePackageData data = result == null ? null : result.faces_list;
        if (data == null) {
            return -1;
        } else if (isDownloading()) {
            return 5;
        } else if (MyEmotionGroupManager.getInstance().isPackageDownloaded(pid)) {
            return 0;
        } else if (waiting) {
            return 3;
        } else if (data.buy_status == 2) {
            return 2;
        } else if (data.can_download == 1) {
            return downloadFailed ? 6 : 4;
        }
        return 1;
    }

    public void loadDetail() {
        // Drops any running request first, so at most one detail request is in flight.
        cancelLoadData();
        task = new FaceRequestTask<>("c/e/faces/getpackdetail", FacePackageDetailData.class, new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                // A nonzero errno counts as failure. result keeps the previous package and the
                // callback gets null.
                FacePackageDetailData detail = data instanceof FacePackageDetailData && ((FacePackageDetailData) data).errno == 0 ? (FacePackageDetailData) data : null;
                if (detail != null) {
                    result = detail;
                }
                if (mLoadDataCallBack != null) {
                    mLoadDataCallBack.callBack(detail);
                }
            }
        });
        task.execute("pid", pid);
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        if (task != null) {
            task.cancel(true);
        }
        return true;
    }
}
