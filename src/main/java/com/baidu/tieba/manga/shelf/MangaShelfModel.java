/*
 * Loads the books for one shelf tab and reports them through ShelfDataCallback. The attention type
 * pages through the server and the download type reads local books once. The constructor registers
 * socket and HTTP tasks for the shelf command and adds a listener, which destroy must remove.
 * loadFirstPage sets currentPage to 1 and loadNextPage increments it. The listener merges each
 * successful page into bookList through handleLoadResult and rolls the counter back on error.
 * Callbacks always receive the accumulated list, not only the latest page.
 */
package com.baidu.tieba.manga.shelf;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.util.BackgroundTask;
import com.baidu.tbadk.util.TaskExecutor;
import com.baidu.tbadk.util.UiCallback;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

import java.util.ArrayList;

public class MangaShelfModel extends BdBaseModel<MangaShelfActivity> {
    /**
     * Books from all pages so far. It stays null until a non-null result arrives and is passed to
     * the callback by reference.
     */
    private ArrayList<MangaBookData> bookList;
    private RecommendInfo recommendData;
    /**
     * The last requested page: 0 before any load, 1 after loadFirstPage, plus 1 for each
     * loadNextPage and minus 1 for each failed reply.
     */
    private int currentPage = 0;
    private ShelfDataCallback callback;
    /**
     * SigleShelfFragment overwrites this default with its own type right after creating the model.
     */
    private int type = SigleShelfFragment.TYPE_ATTENTION;
    private boolean hasMore = false;

    public MangaShelfModel(BdUniqueId uniqueId) {
        unique_id = uniqueId;
        registerTask();
        // Both the HTTP and the socket side of the listener are flagged. The listener is
        // registered only here, and destroy unregisters it.
        shelfListener.getHttpMessageListener().setSelfListener(true);
        shelfListener.getSocketMessageListener().setSelfListener(true);
        registerListener(shelfListener);
    }

    private void registerTask() {
        // 长链任务接入
        MessageRegistry.registerSocketTask(309339, GetMyShelfSocketResponseMessage.class, false, false);
        // Registered under the same ids as the socket task, so shelfListener handles a reply from
        // either transport.
        MessageRegistry.registerHttpTask(309339, 1003092, "c/e/cartoon/getMyShelf", GetMyShelfHttpResponseMessage.class, false, false, false, false);
    }


    /**
     * 消息监听
     */
    private NetMessageListener shelfListener = new
            NetMessageListener(1003092, 309339) {
                @Override
                public void onMessage(ResponsedMessage<?> responsedMessage) {
                    // Replies of any other type are ignored.
                    if (responsedMessage != null && (responsedMessage instanceof GetMyShelfHttpResponseMessage ||
                            responsedMessage instanceof GetMyShelfSocketResponseMessage)) {
                        if (responsedMessage.getError() != 0) {
                            // Undoes the increment from loadFirstPage or loadNextPage. For
                            // example, page 3 fails, the counter returns to 2 and the next scroll
                            // asks for page 3 again. The callback still gets the old list and the
                            // old hasMore.
                            currentPage--;
                            if (callback != null) {
                                callback.onResult(responsedMessage.getError(), responsedMessage.getErrorString(), bookList, recommendData, hasMore);
                            }
                        } else {
                            if (responsedMessage instanceof GetMyShelfHttpResponseMessage) {
                                GetMyShelfHttpResponseMessage msg = (GetMyShelfHttpResponseMessage) responsedMessage;
                                handleLoadResult(msg.getBookList(), msg.getRecommendInfo(), msg.getHasMore());
                            } else if (responsedMessage instanceof GetMyShelfSocketResponseMessage) {
                                GetMyShelfSocketResponseMessage msg = (GetMyShelfSocketResponseMessage) responsedMessage;
                                handleLoadResult(msg.getBookList(), msg.getRecommendInfo(), msg.getHasMore());
                            }

                            if (callback != null) {
                                callback.onResult(responsedMessage.getError(), responsedMessage.getErrorString(), bookList, recommendData, hasMore);
                            }
                        }
                    }
                }
            };

    /**
     * Info replaces recommendData only when it is non-null, and hasMore is always overwritten.
     * Null books leave bookList untouched. On page 1 the list is cleared first, so a reload
     * replaces instead of appending. Example: page 1 with 10 books, then page 2 with 4, gives 14;
     * a new first page of 10 resets the list to 10. The download type leaves currentPage at 0, so
     * it never clears.
     */
    private void handleLoadResult(ArrayList<MangaBookData> books, RecommendInfo info, boolean hasMore) {
        if (info != null) {
            recommendData = info;
        }
        this.hasMore = hasMore;

        if (books != null) {
            if (bookList == null) {
                bookList = new ArrayList<>();
            }
            if (currentPage == 1) {
                bookList.clear();
            }

            bookList.addAll(books);
        }

    }

    @Override
    protected boolean LoadData() {
        // Returns false; loading starts from loadFirstPage and loadNextPage instead.
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    /**
     * 注意调用本方法
     */
    public void destroy() {
        // The owner must call this, as SigleShelfFragment does in onDestroy, because the
        // constructor registered the listener.
        cancelMessage();
        MessageManager.getInstance().unRegisterListener(shelfListener);
    }

    public void loadFirstPage() {
        // The attention type requests page 1 with 10 books per page. The download type reads local
        // books only while bookList is null, so later calls send nothing and fire no callback. Any
        // other type does nothing.
        if (type == SigleShelfFragment.TYPE_ATTENTION) {
            TiebaStatic.log("c11117");
            GetMyShelfRequestMessage message = new GetMyShelfRequestMessage();
            currentPage = 1;
            message.setPn(currentPage);
            message.setRn(10);
            sendMessage(message);
        } else if (type == SigleShelfFragment.TYPE_DOWNLOAD) {
            TiebaStatic.log("c11137");
            if (bookList == null) {
                loadLocalBooks();
            }
        }
    }

    private void loadLocalBooks() {
        TaskExecutor.execute(new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                // The merge runs in doInBackground and the callback runs in onReturnDataInUI, so
                // the fragment hears only after bookList is filled.
                ArrayList<MangaBookData> books = MangaDownloadManager.getInstance().getDownloadedBooks();
                handleLoadResult(books, null, false);
                return null;
            }
        }, new UiCallback<Void>() {
            @Override
            public void onReturnDataInUI(Void result) {
                if (callback != null) {
                    // The local load always reports success with hasMore false, so the download
                    // tab never requests more pages.
                    callback.onResult(0, "", bookList, recommendData, false);
                }
            }
        });
    }


    public void loadNextPage() {
        // Without more pages no request goes out and the counter stays the same; the fragment only
        // updates its footer.
        if (!hasMore) {
            if (callback != null) {
                callback.onNoMoreData();
            }
        } else {
            // Incremented before sending; the listener undoes it if the reply carries an error.
            currentPage++;
            GetMyShelfRequestMessage message = new GetMyShelfRequestMessage();
            message.setPn(currentPage);
            message.setRn(10);
            sendMessage(message);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * onResult gets the accumulated list and the latest flags. onNoMoreData fires only from
     * loadNextPage when hasMore is false.
     */
    public interface ShelfDataCallback {
        void onResult(int error, String msg, ArrayList<MangaBookData> bookList, RecommendInfo recommendData, boolean hasMore);

        void onNoMoreData();
    }

    public void setCallback(ShelfDataCallback callback) {
        this.callback = callback;
    }
}
