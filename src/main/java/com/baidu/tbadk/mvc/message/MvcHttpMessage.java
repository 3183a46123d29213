/*
 * An HttpMessage that carries the model's request data, which a reply handler can read back
 * through getRequestData.
 */
package com.baidu.tbadk.mvc.message;

import com.baidu.adp.framework.message.HttpMessage;

/** An HTTP request of an MVC model, with its request data. */
public class MvcHttpMessage<Q, P> extends HttpMessage {
    private final Q mRequestData;

    public MvcHttpMessage(int cmd, Q requestData) {
        super(cmd);
        mRequestData = requestData;
    }

    public Q getRequestData() {
        return mRequestData;
    }
}
