/*
 * Fetches a forum's book cover details and reports them to one callback. requestCoverInfo sends a
 * GetBookCoverRequestMessage carrying the forum id given at construction. The reply comes back
 * over HTTP or socket to coverListener. That listener stores any decoded CoverInfoData in
 * coverInfoData and then passes the error code, message and stored data to the callback. The
 * constructor registers both transport tasks and the listener before any request can be sent. When
 * no callback is set, replies are still stored but not reported.
 */
package com.baidu.tieba.manga.cover;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

public class ChapterListModel extends BdBaseModel<MangaCoverActivity> {
    private CoverCallback callback;
    private CoverInfoData coverInfoData;
    private long forumId;
    /**
     * Listens on the same two command numbers that registerTask and the request message use, and
     * ignores replies of any other class.
     */
    private NetMessageListener coverListener = new NetMessageListener(1003097, 309349) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            if (responsedMessage == null || !((responsedMessage instanceof GetBookCoverHttpResponseMessage) || (responsedMessage instanceof GetBookCoverSocketResponseMessage))) {
                return;
            }
            // On a non-zero error the callback gets the data kept from an earlier successful
            // reply, or null if there was none, not anything decoded from this failed reply.
            if (responsedMessage.getError() != 0) {
                if (ChapterListModel.this.callback != null) {
                    ChapterListModel.this.callback.onCoverResult(responsedMessage.getError(), responsedMessage.getErrorString(), ChapterListModel.this.coverInfoData);
                    return;
                }
                return;
            }
            // A successful reply always overwrites the stored data, with null if the server sent
            // no data block.
            if (responsedMessage instanceof GetBookCoverHttpResponseMessage) {
                ChapterListModel.this.setCoverInfoData(((GetBookCoverHttpResponseMessage) responsedMessage).getCoverInfoData());
            } else if (responsedMessage instanceof GetBookCoverSocketResponseMessage) {
                ChapterListModel.this.setCoverInfoData(((GetBookCoverSocketResponseMessage) responsedMessage).getCoverInfoData());
            }
            if (ChapterListModel.this.callback != null) {
                ChapterListModel.this.callback.onCoverResult(responsedMessage.getError(), responsedMessage.getErrorString(), ChapterListModel.this.coverInfoData);
            }
        }
    };

    public interface CoverCallback {
        void onCoverResult(int errorCode, String errorString, CoverInfoData coverInfoData);
    }

    public ChapterListModel(BdUniqueId bdUniqueId, long forumId) {
        this.unique_id = bdUniqueId;
        this.forumId = forumId;
        // Tasks are registered again for each model built, and before the listener is added.
        registerTask();
        this.coverListener.getHttpMessageListener().setSelfListener(true);
        this.coverListener.getSocketMessageListener().setSelfListener(true);
        registerListener(this.coverListener);
    }

    private void registerTask() {
        MessageRegistry.registerSocketTask(309349, GetBookCoverSocketResponseMessage.class, false, false);
        MessageRegistry.registerHttpTask(309349, 1003097, "c/e/cartoon/getBookCover", GetBookCoverHttpResponseMessage.class, false, false, false, false);
    }

    /**
     * Loading runs only through requestCoverInfo, so the base-class cancel and load hooks do
     * nothing and return false.
     */
    @Override
    public boolean cancelLoadData() {
        return false;
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    public void requestCoverInfo() {
        GetBookCoverRequestMessage getBookCoverRequestMessage = new GetBookCoverRequestMessage();
        getBookCoverRequestMessage.setForumId(this.forumId);
        sendMessage(getBookCoverRequestMessage);
    }

    public void setCallback(CoverCallback coverCallback) {
        this.callback = coverCallback;
    }

    private void setCoverInfoData(CoverInfoData coverInfoData) {
        this.coverInfoData = coverInfoData;
    }
}
