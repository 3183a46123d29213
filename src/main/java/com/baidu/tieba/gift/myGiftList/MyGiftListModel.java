/*
 * Fetches one page of a user's received gifts over HTTP and hands the decoded reply to a Callback.
 * The constructor registers the HTTP task for CMD and then the listener, so the model must exist
 * before load sends a Request. Request.encode turns the user id and page into the protobuf body
 * with PAGE_SIZE rows. Response decodes the body and copies any server error into the message. The
 * listener then reports error, text and data to the callback set by setCallback.
 */
package com.baidu.tieba.gift.myGiftList;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.util.CommonParamsBinder;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;
import com.squareup.wire.Wire;

import tbclient.GetMyGift.DataReq;
import tbclient.GetMyGift.DataRes;
import tbclient.GetMyGift.GetMyGiftReqIdl;
import tbclient.GetMyGift.GetMyGiftResIdl;

/**
 * Loads the gifts a user received, a page at a time.
 */
public class MyGiftListModel extends BdBaseModel<MyGiftListActivity> {
    /**
     * Command id shared by the Request, the registered HTTP task and the listener, so that replies
     * to this request reach this model's listener.
     */
    static final int CMD = 1003463;
    static final int PAGE_SIZE = 10;
    private Callback callback;
    private final HttpMessageListener listener = new HttpMessageListener(CMD) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Replies that arrive before setCallback, or after the callback is set to null, are
            // dropped.
            if (message instanceof Response && callback != null) {
                DataRes data = ((Response) message).data;
                // A reply with no error but no data counts as a failure: error 0 with null data
                // gives -1, while error 5 gives 5 whatever the data holds.
                int error = message.getError() == 0 && data == null ? -1 : message.getError();
                callback.onLoaded(error, message.getErrorString(), data);
            }
        }
    };

    public MyGiftListModel(TbPageContext<MyGiftListActivity> pageContext) {
        super(pageContext);
        // Maps CMD to the URL path and tells the framework to decode its replies as Response,
        // which the listener's instanceof check expects.
        MessageRegistry.registerHttpTask(309463, CMD, "c/c/encourage/present/getMyGift", Response.class, false, false, false, true);
        registerListener(this.listener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Asks for page pn (1-based) of the user's gifts; user 0 is the signed-in account. */
    public void load(long userId, int pn) {
        // Each call sends a new message without cancelling earlier ones; cancelLoadData drops
        // those still in flight.
        Request request = new Request();
        request.userId = userId;
        request.pn = pn;
        sendMessage(request);
    }

    @Override
    protected boolean LoadData() {
        // Loading only happens through load, so the base class's load hook does nothing here.
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        // Cancels the messages this model sent that are still in flight.
        cancelMessage();
        return true;
    }

    public interface Callback {
        void onLoaded(int error, String errorString, DataRes data);
    }

    public static class Request extends NetMessage {
        private long userId;
        private int pn;

        public Request() {
            super(CMD, 309463);
        }

        @Override
        protected Object encode(boolean needCommonParams) {
            DataReq.Builder data = new DataReq.Builder();
            data.user_id = userId;
            data.pn = pn;
            // rn asks for PAGE_SIZE rows per page, so with 1-based pages, page 2 covers items 11
            // to 20.
            data.rn = PAGE_SIZE;
            if (needCommonParams) {
                CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
            }
            GetMyGiftReqIdl.Builder req = new GetMyGiftReqIdl.Builder();
            req.data = data.build(false);
            return req.build(false);
        }
    }

    public static class Response extends HttpResponsedMessage {
        private DataRes data;

        public Response(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeInBackGround(int cmd, byte[] body) throws Exception {
            GetMyGiftResIdl res = new Wire().parseFrom(body, GetMyGiftResIdl.class);
            // The error is copied only when the reply has one, and data is kept even alongside an
            // error, so the listener sees both.
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            data = res.data;
        }
    }
}
