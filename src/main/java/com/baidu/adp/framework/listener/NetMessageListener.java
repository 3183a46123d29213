/*
 * Lets a caller handle a request's reply the same way whichever transport carried it. It is
 * registered only as two inner listeners, one under the HTTP command and one under the socket
 * command, each forwarding to this object's onMessage, which receives either an
 * HttpResponsedMessage or a SocketResponsedMessage.
 */
package com.baidu.adp.framework.listener;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.message.SocketResponsedMessage;

/** One listener for both transports of a request: its HTTP half and its socket half. */
public abstract class NetMessageListener extends MessageListener<ResponsedMessage<?>> {
    private final HttpMessageListener mHttpListener;
    private final MessageListener<SocketResponsedMessage> mSocketListener;

    public NetMessageListener(int httpCmd, int socketCmd) {
        // The wrapper's own command is the HTTP one, but MessageManager never stores the wrapper
        // itself.
        super(httpCmd);
        mHttpListener = new HttpMessageListener(httpCmd) {
            @Override
            public void onMessage(HttpResponsedMessage message) {
                NetMessageListener.this.onMessage(message);
            }
        };
        mSocketListener = new MessageListener<SocketResponsedMessage>(socketCmd) {
            @Override
            public void onMessage(SocketResponsedMessage message) {
                NetMessageListener.this.onMessage(message);
            }
        };
    }

    public HttpMessageListener getHttpMessageListener() {
        return mHttpListener;
    }

    public MessageListener<SocketResponsedMessage> getSocketMessageListener() {
        return mSocketListener;
    }

    @Override
    public void setTag(BdUniqueId tag) {
        // Mirroring matters because deliver and unRegisterListener by tag read the halves, not the
        // wrapper; it still takes effect after registration, since the halves are the stored
        // objects.
        super.setTag(tag);
        mHttpListener.setTag(tag);
        mSocketListener.setTag(tag);
    }

    @Override
    public void setSelfListener(boolean selfListener) {
        // Self filtering is likewise checked on the halves, so both must carry the same flag.
        super.setSelfListener(selfListener);
        mHttpListener.setSelfListener(selfListener);
        mSocketListener.setSelfListener(selfListener);
    }
}
