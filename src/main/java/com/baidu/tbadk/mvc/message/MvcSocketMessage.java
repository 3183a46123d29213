/*
 * A SocketMessage built from an already encoded body that also keeps the request data for the
 * reply handler.
 */
package com.baidu.tbadk.mvc.message;

import com.baidu.adp.framework.message.SocketMessage;

/** A socket frame of an MVC model, with its request data. */
public class MvcSocketMessage<Q, P> extends SocketMessage {
    private final Q mRequestData;

    public MvcSocketMessage(int cmd, byte[] body, Q requestData) {
        super(cmd, body);
        mRequestData = requestData;
    }

    public Q getRequestData() {
        return mRequestData;
    }
}
