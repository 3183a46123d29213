/*
 * Wraps the getbuyhistory request, which posts no fields, in FaceRequestTask and forwards the
 * answer unchecked. Each loadRecords cancels the one before it, so a pull during a load leaves
 * only the newest request running.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.base.LoadDataCallBack;

/** Loads the signed-in account's bought packages (c/e/faces/getbuyhistory); the callback gets FacePurchaseRecordsData, or null. */
public class FacePurchaseRecordsModel extends BdBaseModel<Object> {
    private FaceRequestTask<FacePurchaseRecordsData> task;

    public FacePurchaseRecordsModel() {
        super(null);
    }

    public void loadRecords() {
        // Cancelling first keeps a slower, older answer from reaching the callback after a newer
        // pull.
        cancelLoadData();
        task = new FaceRequestTask<>("c/e/faces/getbuyhistory", FacePurchaseRecordsData.class, new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                if (mLoadDataCallBack != null) {
                    mLoadDataCallBack.callBack(data);
                }
            }
        });
        task.execute();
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
