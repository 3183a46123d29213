/*
 * Pages through one cartoon category by sending list requests and collecting the decoded items.
 * requestFirstPage and requestNextPage set the page counter and send a request. The listener
 * registered in the constructor receives either the HTTP or the socket response. On error it rolls
 * the page back; on success it appends the items. Either way it then hands the whole accumulated
 * list to the Callback. currentPage, previousPage, hasMore and cartoonList are shared between the
 * request methods and the response handler.
 */
package com.baidu.tieba.manga.category;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

import java.util.ArrayList;

public class MangaCategoryModel extends BdBaseModel<MangaCategoryActivity> {

    /**
     * Page number of the last request sent. A value of 1 means the next successful result replaces
     * the list instead of extending it.
     */
    private int currentPage = 0;
    /**
     * The page reached before the request in flight; a failed request goes back to it.
     */
    private int previousPage = 0;
    private int cartoonCategoryId = 1;
    private int type = 1;
    private boolean hasMore = false;
    private ArrayList<CartoonItem> cartoonList;
    private Callback listener;

    /**
     * Listens on both command numbers the request message uses, so a response from either
     * transport lands here.
     */
    private NetMessageListener messageListener = new NetMessageListener(1003096, 309351) {
        @Override
        public void onMessage(ResponsedMessage<?> responseMessage) {
            // Responses of any other type are ignored and produce no callback.
            if (responseMessage == null) return;
            if (responseMessage instanceof GetCartoonCategoryHttpResponseMessage ||
                    responseMessage instanceof GetCartoonCategorySocketResponseMessage) {

                // On error nothing is appended and hasMore keeps its old value, so the callback
                // receives the list as it was before the request.
                if (responseMessage.getError() != 0) {
                    // roll back the page that failed to load
                    currentPage = previousPage;
                    if (listener != null) {
                        listener.onResult(responseMessage.getError(), responseMessage.getErrorString(),
                                cartoonList, hasMore);
                    }
                } else {
                    if (responseMessage instanceof GetCartoonCategoryHttpResponseMessage) {
                        GetCartoonCategoryHttpResponseMessage msg =
                                (GetCartoonCategoryHttpResponseMessage) responseMessage;
                        appendCartoons(msg.getCartoonList(), msg.getHasMore());
                    } else if (responseMessage instanceof GetCartoonCategorySocketResponseMessage) {
                        GetCartoonCategorySocketResponseMessage msg =
                                (GetCartoonCategorySocketResponseMessage) responseMessage;
                        appendCartoons(msg.getCartoonList(), msg.getHasMore());
                    }

                    if (listener != null) {
                        listener.onResult(responseMessage.getError(), responseMessage.getErrorString(),
                                cartoonList, hasMore);
                    }
                }
            }
        }
    };


    public MangaCategoryModel(BdUniqueId uniqueId, int cartoonCategoryId) {
        this.unique_id = uniqueId;
        this.cartoonCategoryId = cartoonCategoryId;
        // Tasks are registered before the listener, so the response classes are mapped to command
        // 309351 for both transports before any request is sent.
        registerTask();

        messageListener.getHttpMessageListener().setSelfListener(true);
        messageListener.getSocketMessageListener().setSelfListener(true);
        registerListener(messageListener);
    }

    private void registerTask() {
        MessageRegistry.registerSocketTask(309351, GetCartoonCategorySocketResponseMessage.class, false, false);
        MessageRegistry.registerHttpTask(309351, 1003096,
                "c/e/cartoon/getCartoonCategoryList", GetCartoonCategoryHttpResponseMessage.class,
                false, false, false, false);
    }

    /**
     * Loading is driven only by requestFirstPage and requestNextPage, so these base-class hooks do
     * nothing and return false.
     */
    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    /**
     * A null page leaves the existing list untouched, even on page 1, so an empty first page after
     * a refresh keeps the old items. hasMore is updated either way.
     */
    private void appendCartoons(ArrayList<CartoonItem> list, boolean hasMore) {
        this.hasMore = hasMore;
        if (list != null) {
            if (cartoonList == null) {
                cartoonList = new ArrayList<>();
            }

            // Page 1 replaces earlier results, which is how a refresh drops the old list.
            if (currentPage == 1) {
                cartoonList.clear();
            }

            cartoonList.addAll(list);
        }
    }

    public void requestFirstPage() {
        GetCartoonCategoryRequestMessage message = new GetCartoonCategoryRequestMessage();
        // Remembers the page before the reset, so a failed refresh from page 3 puts currentPage
        // back to 3.
        previousPage = currentPage;
        currentPage = 1;
        message.setPn(currentPage);
        message.setRn(10);
        message.setCartoonCategoryId(cartoonCategoryId);
        sendMessage(message);
    }

    public void requestNextPage() {
        // hasMore starts false and is set only from a successful response. Before the first page
        // arrives, a scroll reports no more data instead of requesting page 2.
        if (!hasMore) {
            if (listener != null) {
                listener.onNoMoreData();
            }
        } else {
            previousPage = currentPage;
            currentPage++;
            GetCartoonCategoryRequestMessage message = new GetCartoonCategoryRequestMessage();
            message.setPn(currentPage);
            message.setRn(10);
            message.setCartoonCategoryId(cartoonCategoryId);
            sendMessage(message);
        }

    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the activity. onResult runs after each handled response with the whole
     * accumulated list; onNoMoreData runs when a next-page request is refused without sending.
     */
    public interface Callback {
        void onResult(int error, String errorMsg, ArrayList<CartoonItem> cartoonList, boolean hasMore);

        void onNoMoreData();
    }
}
