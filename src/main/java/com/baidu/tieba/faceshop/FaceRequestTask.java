/*
 * Each instance runs once. execute receives flat name/value pairs, doInBackground posts them to
 * the server address plus the path, and onPostExecute hands the parsed object to the callback.
 * cancel also aborts the live connection, so a post in progress is cut off rather than only
 * flagged.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.util.NetWork;

/**
 * One face-shop request: posts the fields (name, value, ...) to the path off the main thread and
 * gives the callback the answer read as the type, or null when it failed or was cancelled.
 */
class FaceRequestTask<T> extends BdAsyncTask<String, Void, T> {
    private final String mPath;
    private final Class<T> mType;
    private final LoadDataCallBack mCallback;
    private NetWork mNetWork;

    FaceRequestTask(String path, Class<T> type, LoadDataCallBack callback) {
        mPath = path;
        mType = type;
        mCallback = callback;
    }

    @Override
    protected T doInBackground(String... fields) {
        // Kept in a field so cancel can reach the connection; before this line runs there is
        // nothing to abort.
        mNetWork = new NetWork(TbConfig.SERVER_ADDRESS + mPath);
        // Reads pairs only while both halves exist. With five fields, i takes 0 and 2, and the
        // fifth field is ignored.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            mNetWork.addPostData(fields[i], fields[i + 1]);
        }
        return OrmObject.objectWithJsonStr(mNetWork.postNetData(), mType);
    }

    @Override
    protected void onPostExecute(T result) {
        if (mCallback != null) {
            mCallback.callBack(result);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mNetWork != null) {
            mNetWork.cancelNetConnect();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
