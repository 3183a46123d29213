/*
 * The base of the MVC net models. It keeps the request data given at construction, the listener
 * that replies go to, and a flag of whether the last reply succeeded. Subclasses do the sending
 * and call setDataReady.
 */
package com.baidu.tbadk.mvc.model;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.mvc.message.MvcHttpMessage;
import com.baidu.tbadk.mvc.message.MvcHttpResponsedMessage;
import com.baidu.tbadk.mvc.message.MvcNetMessage;
import com.baidu.tbadk.mvc.message.MvcSocketMessage;
import com.baidu.tbadk.mvc.message.MvcSocketResponsedMessage;

/** A model that owns one request Q and hands the replies P to its response listener. */
public abstract class NetModel<Q, P, A> extends BdBaseModel<A> {
    /**
     * Called with the reply, the HTTP or socket request message when known, and the MvcNetMessage
     * that started it; NetAutoModel passes null for the middle argument.
     */
    public interface ResponseListener<Q, P> {
        void onHttpResponse(MvcHttpResponsedMessage<P> httpMessage, MvcHttpMessage<Q, P> httpRequestMessage,
                MvcNetMessage<Q, P> netMessage);

        void onSocketResponse(MvcSocketResponsedMessage<P, ?> socketMessage, MvcSocketMessage<Q, P> socketRequestMessage,
                MvcNetMessage<Q, P> netMessage);
    }

    /**
     * Fixed for the model's life, so one model always sends the same request data.
     */
    protected final Q mRequestData;
    /**
     * May be null, in which case replies reach no one.
     */
    protected ResponseListener<Q, P> mResponseListener;
    /**
     * Starts false until a subclass reports a reply.
     */
    private boolean mDataReady;

    public NetModel(TbPageContext<A> pageContext, Q requestData) {
        super(pageContext);
        mRequestData = requestData;
    }

    public void setResponseListener(ResponseListener<Q, P> listener) {
        mResponseListener = listener;
    }

    /** True once a reply without error has come. */
    public boolean isDataReady() {
        return mDataReady;
    }

    protected void setDataReady(boolean ready) {
        mDataReady = ready;
    }
}
