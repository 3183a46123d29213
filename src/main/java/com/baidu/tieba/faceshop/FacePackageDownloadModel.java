/*
 * Wraps one getdownloadinfo request in FaceRequestTask and forwards its answer unchecked, leaving
 * the caller to check errno and pack_url. loadDownloadInfo starts a new task without cancelling
 * one that is still running.
 */
package com.baidu.tieba.faceshop;

import android.content.Context;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.base.LoadDataCallBack;

/** Asks where a face package's file is (c/e/faces/getdownloadinfo); the callback gets FacePackageDownloadData, or null. */
public class FacePackageDownloadModel extends BdBaseModel<Object> {
    private FaceRequestTask<FacePackageDownloadData> task;

    /**
     * The context isn't kept, and the base model is given null.
     */
    public FacePackageDownloadModel(Context context) {
        super(null);
    }

    public void loadDownloadInfo(String pid) {
        task = new FaceRequestTask<>("c/e/faces/getdownloadinfo", FacePackageDownloadData.class, new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                if (mLoadDataCallBack != null) {
                    mLoadDataCallBack.callBack(data);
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
        // Cancels only the request the task field holds, which is the latest one.
        if (task != null) {
            task.cancel(true);
        }
        return true;
    }
}
