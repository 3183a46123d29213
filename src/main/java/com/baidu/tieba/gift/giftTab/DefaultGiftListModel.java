/*
 * Fetches the gift catalogue for one receiver. loadGiftList sends a Request with source type and
 * receiver uid, Response decodes the protobuf reply in the background, and the listener converts
 * wire types into app types before making one DataCallback call. Categories become CategoryInfo,
 * count choices become GiftNumInfo, and gifts become GiftItemData via toGiftItems, which
 * CategoryGiftListModel reuses. Answers arriving with no callback set are dropped.
 */
package com.baidu.tieba.gift.giftTab;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.data.GiftItemData;
import com.baidu.tbadk.core.data.UrlTitleData;
import com.baidu.tbadk.util.CommonParamsBinder;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

import tbclient.GetGiftList.DataReq;
import tbclient.GetGiftList.DataRes;
import tbclient.GetGiftList.GetGiftListReqIdl;
import tbclient.GetGiftList.GetGiftListResIdl;
import tbclient.GetGiftList.PresentCategory;
import tbclient.GetGiftList.PresentGift;
import tbclient.GetGiftList.PresentNumInfo;

/**
 * Loads the gift tab's catalogue for a receiver: the categories, the gifts of the first one, the
 * count choices and the sender's free gifts left.
 */
public class DefaultGiftListModel extends BdBaseModel<GiftTabActivity> {
    /**
     * The response command, used by the registration, the Request and the listener, each time
     * paired with 309460.
     */
    static final int CMD = 1003460;
    private DataCallback dataCallback;
    private final HttpMessageListener listener = new HttpMessageListener(CMD) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            if (!(message instanceof Response) || dataCallback == null) {
                return;
            }
            DataRes data = ((Response) message).data;
            // Errors short-circuit with zeros and nulls in every other slot. A success code with
            // no data is reported as -1.
            if (message.getError() != 0 || data == null) {
                dataCallback.onDataLoaded(message.getError() != 0 ? message.getError() : -1, message.getErrorString(), 0, null, 0, null, null, null, null);
                return;
            }
            // url_title is optional. When absent, urlTitle stays null; otherwise its text and url
            // are copied into a UrlTitleData.
            UrlTitleData urlTitle = null;
            if (data.url_title != null) {
                urlTitle = new UrlTitleData();
                urlTitle.text = data.url_title.text;
                urlTitle.url = data.url_title.url;
            }
            ArrayList<CategoryInfo> categories = new ArrayList<>();
            // Only id and name are kept per category, in the order the server sent them.
            for (PresentCategory category : data.category_list) {
                categories.add(new CategoryInfo(category.category_id, category.category_name));
            }
            ArrayList<GiftNumInfo> numbers = new ArrayList<>();
            // applyPresentNumInfo fills each GiftNumInfo from its wire entry. Order is kept for
            // the count list.
            for (PresentNumInfo numInfo : data.num_info) {
                GiftNumInfo info = new GiftNumInfo();
                info.applyPresentNumInfo(numInfo);
                numbers.add(info);
            }
            // free_chance, add_free_url and currency_type pass through as sent.
            dataCallback.onDataLoaded(0, null, data.free_chance, data.add_free_url, data.currency_type, urlTitle, categories, toGiftItems(data.gift_list), numbers);
        }
    };

    public DefaultGiftListModel(TbPageContext<GiftTabActivity> pageContext) {
        super(pageContext);
        // The task for this endpoint is registered before the listener is attached, so
        // loadGiftList always has a task to send through.
        MessageRegistry.registerHttpTask(309460, CMD, "c/c/encourage/present/getGiftList", Response.class, false, false, false, true);
        registerListener(this.listener);
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public void loadGiftList(String sourceType, long toUid) {
        Request request = new Request();
        request.sourceType = sourceType;
        request.toUid = toUid;
        sendMessage(request);
    }

    /**
     * Copies field by field from each PresentGift into a new GiftItemData. Input order is kept,
     * and an empty input gives an empty list, never null.
     */
    static ArrayList<GiftItemData> toGiftItems(List<PresentGift> gifts) {
        ArrayList<GiftItemData> items = new ArrayList<>();
        for (PresentGift gift : gifts) {
            GiftItemData item = new GiftItemData();
            item.id = gift.gift_id;
            item.name = gift.gift_name;
            item.thumbnailUrl = gift.thumbnail_url;
            item.markIconUrl = gift.mark_icon_url;
            item.priceType = gift.price_type;
            item.price = gift.price;
            item.specialPrice = gift.special_price;
            item.giftType = gift.gift_type;
            item.accountType = gift.account_type;
            items.add(item);
        }
        return items;
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        cancelMessage();
        return true;
    }

    /**
     * error 0 means success. On failure only error and errorMsg carry meaning; the rest are 0 or
     * null.
     */
    public interface DataCallback {
        void onDataLoaded(int error, String errorMsg, int freeTimes, String addFreeUrl, int currencyType, UrlTitleData urlTitleData, ArrayList<CategoryInfo> categoryList, ArrayList<GiftItemData> gifts, ArrayList<GiftNumInfo> numberList);
    }

    public static class Request extends NetMessage {
        private String sourceType;
        private long toUid;

        public Request() {
            super(CMD, 309460);
        }

        @Override
        protected Object encode(boolean needCommonParams) {
            DataReq.Builder data = new DataReq.Builder();
            // loadGiftList sets these fields before sendMessage, and encode reads them when the
            // framework builds the body.
            data.source_type = sourceType;
            data.to_uid = toUid;
            if (needCommonParams) {
                CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
            }
            GetGiftListReqIdl.Builder req = new GetGiftListReqIdl.Builder();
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
            GetGiftListResIdl res = new Wire().parseFrom(body, GetGiftListResIdl.class);
            // Error and data are both kept. The listener tests the error first, so data from an
            // error reply is never used.
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            data = res.data;
        }
    }
}
