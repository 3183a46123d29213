/*
 * Buys a face package and then polls the order result, each in a background task, with at most one
 * of each kind at a time. buyFace posts the package id and parses the reply into FaceBuyData.
 * queryBuyResult keeps posting an order id until the order reports status 2 or the retry limit is
 * reached. When it finishes or is cancelled, each task clears its slot in the model and passes its
 * result, or null, to the inherited load callback.
 */
package com.baidu.tieba.faceshop;

import android.content.Context;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.adp.lib.util.BdLog;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.util.NetWork;
import com.baidu.tbadk.core.util.StringHelper;

public class FaceBuyModel extends BdBaseModel {
    private BuyFaceTask buyTask = null;
    private QueryBuyResultTask queryTask = null;
    /**
     * The query loop's attempt limit: with 3, it makes at most three requests, each one not
     * returning status 2 followed by a 3-second sleep.
     */
    private int maxRetries = 3;

    public FaceBuyModel(Context context) {
        super(null);
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    public void buyFace(String package_id) {
        // Ignored while a buy task exists; the slot is cleared in onBuyResult or cancel.
        if (this.buyTask == null) {
            this.buyTask = new BuyFaceTask();
            this.buyTask.setPriority(3);
            this.buyTask.execute(package_id);
        }
    }

    private class BuyFaceTask extends BdAsyncTask<Object, FaceBuyData, FaceBuyData> {
        private NetWork netWork;

        private BuyFaceTask() {
        }

        @Override
        public FaceBuyData doInBackground(Object[] objArr) {
            return requestBuy(objArr);
        }

        @Override
        public void onPostExecute(FaceBuyData faceBuyData) {
            onBuyResult(faceBuyData);
        }

        public FaceBuyData requestBuy(Object... params) {
            FaceBuyData data;
            // Only the first argument is used, and its toString form is posted as pid.
            String package_id = params[0].toString();
            try {
                this.netWork = new NetWork(TbConfig.SERVER_ADDRESS + "c/e/faces/buyfacepack");
                this.netWork.addPostData("pid", package_id);
                // Any exception during the request or the parsing is logged and yields null, which
                // the callback then receives.
                data = (FaceBuyData) OrmObject.objectWithJsonStr(this.netWork.postNetData(), FaceBuyData.class);
            } catch (Exception e) {
                BdLog.detailException(e);
                data = null;
            }
            return data;
        }

        /**
         * Cancels with interruption, aborts the connection if one was opened, frees the slot and
         * reports null to the callback.
         */
        public void cancel() {
            super.cancel(true);
            if (this.netWork != null) {
                this.netWork.cancelNetConnect();
            }
            FaceBuyModel.this.buyTask = null;
            FaceBuyModel.this.mLoadDataCallBack.callBack(null);
        }

        public void onBuyResult(FaceBuyData result) {
            super.onPostExecute(result);
            // Because the slot is cleared before the callback runs, a buyFace call made from
            // inside the callback starts a new task.
            FaceBuyModel.this.buyTask = null;
            FaceBuyModel.this.mLoadDataCallBack.callBack(result);
        }
    }

    public void queryBuyResult(String orderId) {
        if (this.queryTask == null) {
            this.queryTask = new QueryBuyResultTask();
            this.queryTask.setPriority(3);
            this.queryTask.execute(orderId);
        }
    }

    private class QueryBuyResultTask extends BdAsyncTask<Object, FaceBuyQueryData, FaceBuyQueryData> {
        private NetWork netWork;
        private volatile boolean mCanceled = false;
        /**
         * Counts attempts that did not return status 2; it is checked against maxRetries before
         * each request.
         */
        int retry = 0;

        QueryBuyResultTask() {
        }

        @Override
        public FaceBuyQueryData doInBackground(Object[] objArr) {
            return pollBuyResult(objArr);
        }

        @Override
        public void onPostExecute(FaceBuyQueryData faceBuyQueryData) {
            onQueryResult(faceBuyQueryData);
        }

        // polls the order result every 3 seconds until status 2, cancellation or the retry limit
        public FaceBuyQueryData pollBuyResult(Object... params) {
            FaceBuyQueryData data = null;
            String orderId = params[0].toString();
            // An empty order id skips the loop, and the method returns null.
            if (!StringHelper.isEmpty(orderId)) {
                this.netWork = new NetWork(TbConfig.SERVER_ADDRESS + "c/e/faces/querybuyresult");
                this.netWork.addPostData("order_id", orderId);
                while (true) {
                    // One NetWork instance is reused for every attempt. Example with maxRetries 3:
                    // replies with status 1, 1, 1 give three requests, three 3-second sleeps and
                    // the last reply returned. Status 2 on the second reply stops after two
                    // requests and one sleep.
                    if (this.mCanceled || this.retry >= FaceBuyModel.this.maxRetries) {
                        break;
                    }
                    data = (FaceBuyQueryData) OrmObject.objectWithJsonStr(this.netWork.postNetData(), FaceBuyQueryData.class);
                    // A reply that fails to parse or has no buy_result counts as a failed attempt,
                    // exactly like a status other than 2.
                    if (data != null && data.buy_result != null) {
                        if (data.buy_result.status == 2) {
                            break;
                        }
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            BdLog.detailException(e);
                        }
                        this.retry++;
                    } else {
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e2) {
                            BdLog.detailException(e2);
                        }
                        this.retry++;
                    }
                }
            }
            // Returns the last reply parsed, which may be null or carry a status other than 2 once
            // the limit is reached.
            return data;
        }

        public void cancel() {
            super.cancel(true);
            if (this.netWork != null) {
                this.netWork.cancelNetConnect();
            }
            FaceBuyModel.this.queryTask = null;
            FaceBuyModel.this.mLoadDataCallBack.callBack(null);
        }

        public void onQueryResult(FaceBuyQueryData result) {
            super.onPostExecute(result);
            FaceBuyModel.this.queryTask = null;
            // mCanceled is set once the result arrives; the loop checks it before each request.
            this.mCanceled = true;
            FaceBuyModel.this.mLoadDataCallBack.callBack(result);
        }
    }

    @Override
    public boolean cancelLoadData() {
        // Cancels a pending buy task, which reports null to the callback; a running query task is
        // not touched.
        if (this.buyTask != null) {
            this.buyTask.cancel();
        }
        return true;
    }
}
