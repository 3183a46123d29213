/*
 * Holds download-list page state for one cartoon and sends the two requests that page uses:
 * offline resources for the cartoon and the detail of one chapter. registerTask binds the socket
 * and HTTP response classes for those requests. isCompleted and isDownloadable are derived from
 * the book info status and from downInfoIndex. The static helper marks which chapters in a list
 * are already in the chapter id cache.
 */
package com.baidu.tieba.manga.model;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.tieba.manga.MangaDownloadListActivity;
import com.baidu.tieba.manga.cache.MangaChapterIdCache;
import com.baidu.tieba.manga.data.DownloadOptions;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.message.RequestMangaChapterDetailMessage;
import com.baidu.tieba.manga.message.RequestOffLineResourceMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaOffLineResourceHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaOffLineResourceSocketMessage;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

import java.util.List;

import tbclient.CartoonUserInfo;

/**
 * Download-list state for one cartoon: book info, request count, VIP flag and download-info index.
 */
public class MangaDownloadListModel extends BdBaseModel<MangaDownloadListActivity> {
    /**
     * The same value as the initial downInfoIndex, which isDownloadable accepts.
     */
    public static final int DEFAULT_DOWN_INFO_INDEX = 1;
    private DownloadOptions bookInfo;
    private long cartoonId;
    private int downInfoIndex = 1;
    private int requestCount;
    private boolean vip;

    public MangaDownloadListModel(MangaDownloadListActivity context) {
        super(context.getPageContext());
    }

    public long getCartoonId() {
        return this.cartoonId;
    }

    public void setCartoonId(long cartoonId) {
        this.cartoonId = cartoonId;
    }

    public int getDownInfoIndex() {
        return this.downInfoIndex;
    }

    public void setDownInfoIndex(int downInfoIndex) {
        this.downInfoIndex = downInfoIndex;
    }

    public int getRequestCount() {
        return this.requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public DownloadOptions getBookInfo() {
        return this.bookInfo;
    }

    public void setBookInfo(DownloadOptions bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Sets vip only when user info is present and is_vip equals 1; null user info or any other
     * value clears it.
     */
    public void updateVipState(CartoonUserInfo userInfo) {
        if (userInfo == null || userInfo.is_vip.intValue() != 1) {
            this.vip = false;
        } else {
            this.vip = true;
        }
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return this.vip;
    }

    /**
     * A status of 1 counts as completed; without book info the result is false.
     */
    public boolean isCompleted() {
        if (this.bookInfo != null) {
            return this.bookInfo.getStatus() == 1;
        }
        return false;
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    /**
     * Registers the same command ids, paths and response classes as the browser model does for
     * chapter detail and offline resources.
     */
    public void registerTask() {
        MessageRegistry.register(309341, ResponseMangaChapterDetailSocketMessage.class, false, false);
        MessageRegistry.register(309337, ResponseMangaOffLineResourceSocketMessage.class, false, false);
        MessageRegistry.register(309341, 1003086, "c/e/cartoon/cartoonReader", ResponseMangaChapterDetailHttpMessage.class, false, false, false, false);
        MessageRegistry.register(309337, 1003091, "c/e/cartoon/getOfflineResource", ResponseMangaOffLineResourceHttpMessage.class, false, false, false, false);
    }

    public void requestOfflineResource(long cartoonId) {
        RequestOffLineResourceMessage msg = new RequestOffLineResourceMessage();
        msg.setCartoonId(cartoonId);
        sendMessage(msg);
    }

    public void requestChapterDetail(long cartoonId, int chapterId, int sendType) {
        RequestMangaChapterDetailMessage msg = new RequestMangaChapterDetailMessage();
        msg.setCartoonId(cartoonId);
        msg.setChapterId(chapterId);
        msg.setSendType(sendType);
        sendMessage(msg);
    }

    /**
     * Only the index values 1 and 2 allow downloading; every other value, such as 0 or 3, returns
     * false.
     */
    public boolean isDownloadable() {
        return this.downInfoIndex == 1 || this.downInfoIndex == 2;
    }

    /**
     * Each chapter is first reset to the normal selection type and then switched to the downloaded
     * type if its id is cached. Example: cached ids {4, 9} with list ids 3 and 4 leave 3 normal
     * and mark 4 as downloaded. A null or empty list, or no cached ids, skips the reset, so
     * earlier marks stay as they were.
     */
    public static void markDownloadedChapters(long cartoonId, List<MangaChapterDetailData> chapterList) {
        if (chapterList != null && !chapterList.isEmpty()) {
            List<Integer> cachedChapterIds = MangaChapterIdCache.getInstance().getChapterIds(cartoonId);
            if (cachedChapterIds != null && cachedChapterIds.size() > 0) {
                for (MangaChapterDetailData bookChapter : chapterList) {
                    bookChapter.setDownSelectType(MangaChapterDetailData.DOWN_SELECT_TYPE_NORMAL);
                    for (Integer id : cachedChapterIds) {
                        if (id.intValue() == bookChapter.getChapterId()) {
                            bookChapter.setDownSelectType(MangaChapterDetailData.DOWN_SELECT_TYPE_HAS);
                            break;
                        }
                    }
                }
            }
        }
    }
}
