/*
 * Wires a model to the message framework by itself. The constructor registers a socket task and an
 * HTTP task for the subclass's commands, url and reply classes, then a listener for both commands.
 * loadData sends one MvcNetMessage built from the request data. When a reply comes, the listener
 * records whether it had an error, finds the MvcNetMessage the request carried, and passes the
 * reply to the response listener by channel. The HTTP or socket request message argument is always
 * null here.
 */
package com.baidu.tbadk.mvc.model;

import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.Message;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.mvc.data.IRequestData;
import com.baidu.tbadk.mvc.message.MvcHttpResponsedMessage;
import com.baidu.tbadk.mvc.message.MvcNetMessage;
import com.baidu.tbadk.mvc.message.MvcProtobufHttpResponsedMessage;
import com.baidu.tbadk.mvc.message.MvcSocketResponsedMessage;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

/**
 * A net model that registers its own HTTP and socket tasks from the commands, path and reply
 * classes its subclass names, sends its request and reports the replies to its listener.
 */
public abstract class NetAutoModel<Q extends IRequestData, P, A> extends NetModel<Q, P, A> {
    private final NetMessageListener mNetListener;

    public NetAutoModel(TbPageContext<A> pageContext, Q requestData) {
        super(pageContext, requestData);
        // These abstract getters run from the constructor, before subclass fields are set, so they
        // must return constants.
        MessageRegistry.registerSocketTask(getSocketCmd(), getSocketResponseClass(), false, false);
        MessageRegistry.registerHttpTask(getSocketCmd(), getHttpCmd(), getServerUrl(), getHttpResponseClass(),
                false, false, false, true);
        mNetListener = new NetMessageListener(getHttpCmd(), getSocketCmd()) {
            @SuppressWarnings("unchecked")
            @Override
            public void onMessage(ResponsedMessage<?> message) {
                Message<?> request = message.getOrginalMessage();
                // The MvcNetMessage is looked up through the request's extra; when it is absent,
                // the listener gets null.
                MvcNetMessage<Q, P> netMessage = request != null && request.getExtra() instanceof MvcNetMessage
                        ? (MvcNetMessage<Q, P>) request.getExtra() : null;
                // Each reply overwrites the flag, so an error after a good reply sets it back to
                // false.
                setDataReady(!message.hasError());
                // Without a response listener, the reply is dropped after the flag is set.
                if (mResponseListener == null) {
                    return;
                }
                // Replies of any other type are ignored.
                if (message instanceof MvcHttpResponsedMessage) {
                    mResponseListener.onHttpResponse((MvcHttpResponsedMessage<P>) message, null, netMessage);
                } else if (message instanceof MvcSocketResponsedMessage) {
                    mResponseListener.onSocketResponse((MvcSocketResponsedMessage<P, ?>) message, null, netMessage);
                }
            }
        };
        mNetListener.setSelfListener(true);
        registerListener(mNetListener);
    }

    protected abstract int getHttpCmd();

    protected abstract int getSocketCmd();

    /** The path of the HTTP command, relative to the server address. */
    protected abstract String getServerUrl();

    /** The class of the replies' data. */
    protected abstract Class<P> getResponseDataClass();

    protected abstract Class<? extends MvcSocketResponsedMessage> getSocketResponseClass();

    protected abstract Class<? extends MvcProtobufHttpResponsedMessage> getHttpResponseClass();

    /** Sends the request; the reply goes to the response listener. */
    public boolean loadData() {
        return LoadData();
    }

    @Override
    protected boolean LoadData() {
        // Null request data sends nothing and returns false.
        if (mRequestData == null) {
            return false;
        }
        sendMessage(new MvcNetMessage<Q, P>(getHttpCmd(), getSocketCmd(), mRequestData));
        return true;
    }

    @Override
    public boolean cancelLoadData() {
        // Cancels this model's pending messages and always reports success.
        cancelMessage();
        return true;
    }
}
