/*
 * Fetches one category's gifts through the HTTP task registered in the constructor.
 * loadCategoryGifts sends a Request whose encode wraps the category id, plus common params when
 * asked, in protobuf. Response decodes the reply in the background, and the listener reports it to
 * the single DataCallback. The category id is read back from the original message's extra, so each
 * answer names the category it was asked for even with several loads outstanding. Answers arriving
 * with no callback set are dropped.
 */
package com.baidu.tieba.gift.giftTab;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.data.GiftItemData;
import com.baidu.tbadk.util.CommonParamsBinder;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;
import com.squareup.wire.Wire;

import java.util.ArrayList;

import tbclient.GetGiftListByCategoryId.DataReq;
import tbclient.GetGiftListByCategoryId.DataRes;
import tbclient.GetGiftListByCategoryId.GetGiftListByCategoryIdReqIdl;
import tbclient.GetGiftListByCategoryId.GetGiftListByCategoryIdResIdl;

/**
 * Loads the gifts of one category.
 */
public class CategoryGiftListModel extends BdBaseModel<GiftTabActivity> {
    /**
     * The response command, used by the task registration, the Request and the listener, each time
     * paired with 309461.
     */
    static final int CMD = 1003461;
    private DataCallback dataCallback;
    private final HttpMessageListener listener = new HttpMessageListener(CMD) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            if (!(message instanceof Response) || dataCallback == null) {
                return;
            }
            DataRes data = ((Response) message).data;
            int categoryId = ((Request) message.getOrginalMessage().getExtra()).categoryId;
            // A server error wins. A success code with no data is reported as -1 with the
            // message's error string. Either way the gift list passed on is null.
            if (message.getError() != 0 || data == null) {
                dataCallback.onDataLoaded(message.getError() != 0 ? message.getError() : -1, message.getErrorString(), categoryId, null);
            } else {
                // Conversion is shared with DefaultGiftListModel.toGiftItems, which always returns
                // a list, empty when the category has no gifts.
                dataCallback.onDataLoaded(0, null, categoryId, DefaultGiftListModel.toGiftItems(data.gift_list));
            }
        }
    };

    public CategoryGiftListModel(TbPageContext<GiftTabActivity> pageContext) {
        super(pageContext);
        // The task is registered before the listener is attached, so it exists before any
        // loadCategoryGifts call can send.
        MessageRegistry.registerHttpTask(309461, CMD, "c/c/encourage/present/getGiftListByCategoryId", Response.class, false, false, false, true);
        registerListener(this.listener);
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public void loadCategoryGifts(int categoryId) {
        Request request = new Request();
        request.categoryId = categoryId;
        sendMessage(request);
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        // Cancels this model's outstanding messages through the base class and always reports
        // success.
        cancelMessage();
        return true;
    }

    /**
     * error is 0 on success, the server errno on failure, or -1 when data was missing. gifts is
     * non-null only on success.
     */
    public interface DataCallback {
        void onDataLoaded(int error, String errorMsg, int categoryId, ArrayList<GiftItemData> gifts);
    }

    public static class Request extends NetMessage {
        private int categoryId;

        public Request() {
            super(CMD, 309461);
        }

        @Override
        protected Object encode(boolean needCommonParams) {
            DataReq.Builder data = new DataReq.Builder();
            data.category_id = categoryId;
            if (needCommonParams) {
                CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
            }
            GetGiftListByCategoryIdReqIdl.Builder req = new GetGiftListByCategoryIdReqIdl.Builder();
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
            GetGiftListByCategoryIdResIdl res = new Wire().parseFrom(body, GetGiftListByCategoryIdResIdl.class);
            // The error is copied onto the message but data is kept either way. The listener
            // checks the error first, so data from an error reply is ignored.
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            data = res.data;
        }
    }
}
