/*
 * An HttpMessageTask with one extra flag, isNeedTbs, which defaults to false and is set by whoever
 * registers the task.
 */
package com.baidu.tbadk.task;

import com.baidu.adp.framework.task.HttpMessageTask;

/** An HTTP task of the app; a url without a scheme is a path on TbConfig.SERVER_ADDRESS. */
public class TbHttpMessageTask extends HttpMessageTask {
    private boolean mIsNeedTbs;

    public TbHttpMessageTask(int cmd, String url) {
        super(cmd, url);
    }

    /** Marks a request that must carry the form token; the signed-in BDUSS goes with every request here. */
    public void setIsNeedTbs(boolean isNeedTbs) {
        mIsNeedTbs = isNeedTbs;
    }

    public boolean isNeedTbs() {
        return mIsNeedTbs;
    }
}
