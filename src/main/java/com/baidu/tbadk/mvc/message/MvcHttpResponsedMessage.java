/*
 * The HTTP reply base for MVC models; a subclass decodes the body and stores the result with
 * setResponseData, and NetAutoModel's listener then hands the reply on.
 */
package com.baidu.tbadk.mvc.message;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;

/** An HTTP reply of an MVC model: getData() is the body, getResponseData() what it decodes to. */
public class MvcHttpResponsedMessage<P> extends TbHttpResponsedMessage {
    private P mResponseData;

    public MvcHttpResponsedMessage(int cmd) {
        super(cmd);
    }

    /**
     * Null until a subclass calls setResponseData.
     */
    public P getResponseData() {
        return mResponseData;
    }

    protected void setResponseData(P responseData) {
        mResponseData = responseData;
    }
}
