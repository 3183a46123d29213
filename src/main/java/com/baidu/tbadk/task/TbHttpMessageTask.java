package com.baidu.tbadk.task;

import com.baidu.adp.framework.task.HttpMessageTask;

/** An HTTP task of the app; a url without a scheme is a path on TbConfig.SERVER_ADDRESS. */
public class TbHttpMessageTask extends HttpMessageTask {
    public TbHttpMessageTask(int cmd, String url) {
        super(cmd, url);
    }
}
