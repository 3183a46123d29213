/*
 * Registered with MessageManager under its command; NetTransport reads URL, method and reply class
 * from it on each send.
 */
package com.baidu.adp.framework.task;

import com.baidu.adp.framework.message.HttpResponsedMessage;

/** Where an HTTP command goes, how, and which class its reply is. */
public class HttpMessageTask extends MessageTask {
    public enum HTTP_METHOD {
        GET, POST
    }

    /**
     * Either a full URL starting with http or a path appended to TbConfig.SERVER_ADDRESS.
     */
    private final String mUrl;
    /**
     * Must be set before the first send; the class needs a public constructor taking int or taking
     * nothing.
     */
    private Class<? extends HttpResponsedMessage> mResponsedClass;
    /**
     * POST by default; GET puts the form on the URL and writes no body.
     */
    private HTTP_METHOD mMethod = HTTP_METHOD.POST;

    public HttpMessageTask(int cmd, String url) {
        super(cmd);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public Class<? extends HttpResponsedMessage> getResponsedClass() {
        return mResponsedClass;
    }

    public void setResponsedClass(Class<? extends HttpResponsedMessage> responsedClass) {
        mResponsedClass = responsedClass;
    }

    public HTTP_METHOD getMethod() {
        return mMethod;
    }

    public void setMethod(HTTP_METHOD method) {
        mMethod = method;
    }
}
