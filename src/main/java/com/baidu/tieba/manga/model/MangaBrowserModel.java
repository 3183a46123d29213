/*
 * Holds the reading state of the manga browser page (the open cartoon and chapter, the loaded
 * chapter list, and the favorite, like, VIP and menu flags) and turns it into chapter navigation,
 * server requests, bookmarks, likes, history entries and statistics. Previous and next chapters
 * are found by collecting ids from the loaded ChapterAllData, sorting them and stepping one place
 * from the current id. Offline reading combines the chapter id cache, the chapter detail cache and
 * MangaDownloadManager to rebuild chapter lists and replace image URLs with local file paths. The
 * bookmark, like, history and duration methods do nothing until setCurrentChapter has given them a
 * chapter.
 */
package com.baidu.tieba.manga.model;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.MessageManager;
import com.baidu.tbadk.baseEditMark.EditMarkManager;
import com.baidu.tbadk.baseEditMark.MarkData;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.message.HistoryMessage;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.util.BackgroundTask;
import com.baidu.tbadk.util.TaskExecutor;
import com.baidu.tieba.manga.MangaBrowserActivity;
import com.baidu.tieba.manga.cache.MangaChapterAllCache;
import com.baidu.tieba.manga.cache.MangaChapterDetailCache;
import com.baidu.tieba.manga.cache.MangaChapterIdCache;
import com.baidu.tieba.manga.data.ChapterAllData;
import com.baidu.tieba.manga.data.ChapterImage;
import com.baidu.tieba.manga.data.DownloadOptions;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.data.MangaReportType;
import com.baidu.tieba.manga.message.RequestMangaChapterAllMessage;
import com.baidu.tieba.manga.message.RequestMangaChapterDetailMessage;
import com.baidu.tieba.manga.message.RequestMangaReportMessage;
import com.baidu.tieba.manga.message.RequestMangaReportTypeMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterAllHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterAllSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaOffLineResourceHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaOffLineResourceSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaReportHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaReportSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaReportTypeHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaReportTypeSocketMessage;
import com.baidu.tieba.tbadkCore.LikeModel;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The UseSparseArrays suppression covers the Integer-keyed HashMap used for chapterCache.
 */
@SuppressLint({"UseSparseArrays"})
public class MangaBrowserModel extends BdBaseModel<MangaBrowserActivity> {
    private long cartoonId;
    private ChapterAllData chapterAllData;
    // setCurrentChapter sets this id together with currentChapter, but setCurrentChapterId can
    // change it alone, and the previous and next lookups read only this id.
    private int currentChapterId;
    private EditMarkManager editMark;
    private boolean favorite;
    private int from;
    private boolean liked;
    private boolean menuVisible;
    private boolean likeTipChecked;
    private LikeModel likeModel;
    private boolean vip;
    // Stays null until setCurrentChapter runs, and several methods below skip their work while it
    // is null.
    private MangaChapterDetailData currentChapter = null;
    private List<MangaReportType> reportTypes = null;
    // Set by markStartTime and read by reportReadDuration to measure one reading span.
    private long startTime = 0;
    // An in-memory map keyed by chapter id, separate from MangaChapterDetailCache; caching a
    // second chapter with the same id replaces the first.
    private Map<Integer, MangaChapterDetailData> chapterCache = new HashMap();

    // The edit-mark manager comes from a shared getInstance lookup, while the LikeModel is created
    // per model and released in onDestroy.
    public MangaBrowserModel(MangaBrowserActivity context) {
        super(context.getPageContext());
        this.editMark = EditMarkManager.getInstance(context);
        this.likeModel = new LikeModel(context.getPageContext());
    }

    // The listener is registered only when an edit-mark manager was obtained, so with none it is
    // silently dropped.
    public void setEditMarkListener(EditMarkManager.EditMarkListener listener) {
        if (this.editMark != null) {
            this.editMark.addListener(listener);
        }
    }

    // Results of likeBook reach the page through this callback on the LikeModel.
    public void setLikeCallback(LoadDataCallBack callback) {
        this.likeModel.setLoadDataCallBack(callback);
    }

    public LikeModel getLikeModel() {
        return this.likeModel;
    }

    public void markStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    // Computes whole seconds by integer division of the elapsed milliseconds, so 125400 ms becomes
    // 125. It then logs two statistic items: the first carries cartoon, chapter, seconds and
    // source, and the second carries cartoon and seconds. Nothing is logged when there is no
    // current chapter.
    public void reportReadDuration() {
        if (this.currentChapter != null) {
            long stayTime = (System.currentTimeMillis() - this.startTime) / 1000;
            StatisticItem stat = new StatisticItem("c11112");
            stat.addParam("obj_param1", this.cartoonId + "");
            stat.addParam("obj_param2", this.currentChapterId + "");
            stat.addParam("obj_param3", stayTime + "");
            stat.addParam("obj_source", this.from + "");
            TiebaStatic.log(stat);
            StatisticItem durationStat = new StatisticItem("c11261");
            durationStat.addParam("obj_param1", this.cartoonId + "");
            durationStat.addParam("obj_duration", stayTime + "");
            TiebaStatic.log(durationStat);
        }
    }

    // The key is taken from the chapter itself, so the argument must not be null.
    public void cacheChapter(MangaChapterDetailData chapter) {
        this.chapterCache.put(Integer.valueOf(chapter.getChapterId()), chapter);
    }

    public MangaChapterDetailData getCachedChapter(int chapterId) {
        return this.chapterCache.get(Integer.valueOf(chapterId));
    }

    public List<MangaReportType> getReportTypes() {
        return this.reportTypes;
    }

    public void setReportTypes(List<MangaReportType> reportTypes) {
        this.reportTypes = reportTypes;
    }

    public void setChapterAllData(ChapterAllData chapterAll) {
        this.chapterAllData = chapterAll;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getFrom() {
        return this.from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public ChapterAllData getChapterAllData() {
        return this.chapterAllData;
    }

    // Returns null when no ChapterAllData has been set, and callers must handle that case.
    public List<MangaChapterDetailData> getChapterList() {
        if (this.chapterAllData != null) {
            return this.chapterAllData.getChapterList();
        }
        return null;
    }

    // Scans the list in order, skipping null entries, and returns the first chapter whose id
    // matches, or null when none does.
    public MangaChapterDetailData getChapterById(int chapterId) {
        for (MangaChapterDetailData chapter : getChapterList()) {
            if (chapter != null && chapterId == chapter.getChapterId()) {
                return chapter;
            }
        }
        return null;
    }

    // Builds a fresh list on each call, in chapter-list order, so callers can sort it without
    // reordering the chapter list. The result is null when there is no data and an empty list when
    // the chapter list is empty.
    public List<Integer> getChapterIds() {
        List<MangaChapterDetailData> detailList = getChapterList();
        List<Integer> ids = null;
        if (detailList != null) {
            ids = new ArrayList<>();
            for (MangaChapterDetailData chapter : detailList) {
                ids.add(Integer.valueOf(chapter.getChapterId()));
            }
        }
        return ids;
    }

    public DownloadOptions getBookInfo() {
        if (this.chapterAllData != null) {
            return this.chapterAllData.getDownloadOptions();
        }
        return null;
    }

    // Always reports that nothing was started; data is loaded only through the explicit request
    // methods below.
    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    public long getCartoonId() {
        return this.cartoonId;
    }

    public void setCartoonId(long cartoonId) {
        this.cartoonId = cartoonId;
    }

    public int getCurrentChapterId() {
        return this.currentChapterId;
    }

    public void setCurrentChapterId(int chapterId) {
        this.currentChapterId = chapterId;
    }

    public MangaChapterDetailData getCurrentChapter() {
        return this.currentChapter;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return this.vip;
    }

    // Steps back one place in the ids sorted by number, not in list order. Example: ids {12, 3, 7}
    // sort to {3, 7, 12}; for current id 7 the index is 1 - 1 = 0, giving 3. For current id 3 the
    // index is -1, and for an id not in the list it is -2, and both return -1.
    public int getPrevChapterId() {
        List<Integer> ids = getChapterIds();
        if (ids != null) {
            Collections.sort(ids);
            int index = ids.indexOf(Integer.valueOf(getCurrentChapterId())) - 1;
            if (index >= 0 && index < ids.size()) {
                return ids.get(index).intValue();
            }
            return -1;
        }
        return -1;
    }

    // For sorted ids {3, 7, 12}, current id 7 gives index 2, returning 12. Current id 12 gives
    // index 3, equal to the size, so the result is -1. An id that is not in the list has indexOf
    // -1, so the index becomes 0 and the smallest id is returned.
    public int getNextChapterId() {
        List<Integer> ids = getChapterIds();
        if (ids != null) {
            Collections.sort(ids);
            int index = ids.indexOf(Integer.valueOf(getCurrentChapterId())) + 1;
            if (index >= 0 && index < ids.size()) {
                return ids.get(index).intValue();
            }
            return -1;
        }
        return -1;
    }

    // The -1 sentinel from getNextChapterId becomes null; any other id is resolved to the full
    // chapter object through getChapterById.
    public MangaChapterDetailData getNextChapter() {
        int chapterId = getNextChapterId();
        if (chapterId > -1) {
            return getChapterById(chapterId);
        }
        return null;
    }

    public MangaChapterDetailData getPrevChapter() {
        int chapterId = getPrevChapterId();
        if (chapterId > -1) {
            return getChapterById(chapterId);
        }
        return null;
    }

    // Keeps currentChapterId in step with the chapter, so the argument must not be null.
    public void setCurrentChapter(MangaChapterDetailData currentChapter) {
        this.currentChapter = currentChapter;
        this.currentChapterId = currentChapter.getChapterId();
    }

    public boolean isMenuVisible() {
        return this.menuVisible;
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public void setLikeTipChecked(boolean likeTipChecked) {
        this.likeTipChecked = likeTipChecked;
    }

    public boolean isLiked() {
        return this.liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    // Registers five command ids, each one twice: first with a socket response class, then with a
    // second id, a server path and an HTTP response class.
    public void registerTask() {
        MessageRegistry.register(309341, ResponseMangaChapterDetailSocketMessage.class, false, false);
        MessageRegistry.register(309342, ResponseMangaChapterAllSocketMessage.class, false, false);
        MessageRegistry.register(309343, ResponseMangaReportTypeSocketMessage.class, false, false);
        MessageRegistry.register(309344, ResponseMangaReportSocketMessage.class, false, false);
        MessageRegistry.register(309337, ResponseMangaOffLineResourceSocketMessage.class, false, false);
        MessageRegistry.register(309341, 1003086, "c/e/cartoon/cartoonReader", ResponseMangaChapterDetailHttpMessage.class, false, false, false, false);
        MessageRegistry.register(309342, 1003087, "c/e/cartoon/getAllChapters", ResponseMangaChapterAllHttpMessage.class, false, false, false, false);
        MessageRegistry.register(309343, 1003088, "c/e/cartoon/getReportType", ResponseMangaReportTypeHttpMessage.class, false, false, false, false);
        MessageRegistry.register(309344, 1003089, "c/e/cartoon/reportCartoon", ResponseMangaReportHttpMessage.class, false, false, false, false);
        MessageRegistry.register(309337, 1003091, "c/e/cartoon/getOfflineResource", ResponseMangaOffLineResourceHttpMessage.class, false, false, false, false);
    }

    // The send type is passed through unchanged for the message layer to act on.
    public void requestChapterDetail(long cartoonId, int chapterId, int sendType) {
        RequestMangaChapterDetailMessage requestChapterDetailMessage = new RequestMangaChapterDetailMessage();
        requestChapterDetailMessage.setCartoonId(cartoonId);
        requestChapterDetailMessage.setChapterId(chapterId);
        requestChapterDetailMessage.setSendType(sendType);
        sendMessage(requestChapterDetailMessage);
    }

    // The showView flag travels with the request, so the response handler can tell whether the
    // request was made for display.
    public void requestChapterAll(long cartoonId, boolean showView) {
        RequestMangaChapterAllMessage requestChapterAll = new RequestMangaChapterAllMessage();
        requestChapterAll.setCartoonId(cartoonId);
        requestChapterAll.setShowView(showView);
        sendMessage(requestChapterAll);
    }

    public void requestReportTypes() {
        sendMessage(new RequestMangaReportTypeMessage());
    }

    public void requestReport(long cartoonId, int chapterId, int typeId) {
        RequestMangaReportMessage requestReport = new RequestMangaReportMessage();
        requestReport.setCartoonId(cartoonId);
        requestReport.setChapterId(chapterId);
        requestReport.setReportType(typeId);
        sendMessage(requestReport);
    }

    // Builds a bookmark for the current chapter's thread, using the thread id as the mark id,
    // floor 1, sequence order and not host-only mode. It then marks or unmarks depending on the
    // current state and logs a different statistic for each case. Nothing happens without a
    // current chapter or an edit-mark manager.
    public void toggleEditMark() {
        if (this.currentChapter != null) {
            MarkData markData = new MarkData();
            markData.setAccount(TbadkCoreApplication.getCurrentAccount());
            markData.setThreadId(this.currentChapter.getThreadId() + "");
            markData.setPostId(this.currentChapter.getPostId() + "");
            markData.setTime(new Date().getTime());
            markData.setHostMode(false);
            markData.setSequence(true);
            markData.setId(this.currentChapter.getThreadId() + "");
            markData.setFloor(1);
            if (this.editMark != null) {
                // The mark data is set before isMarked is checked, so the mark state and the
                // following mark or unmark call both act on this chapter's thread.
                this.editMark.setMarkData(markData);
                if (!this.editMark.isMarked()) {
                    TiebaStatic.log("c11126");
                    this.editMark.mark();
                    // This return stops the unmark call below from running right after a new mark
                    // is made.
                    return;
                }
                TiebaStatic.log("c11129");
                this.editMark.unmark();
            }
        }
    }

    // Likes the forum that the current chapter belongs to, passing the forum id as a string; the
    // outcome arrives through the callback set by setLikeCallback.
    public void likeBook() {
        if (this.currentChapter != null) {
            this.likeModel.setFrom("recom_flist_like_frs");
            this.likeModel.likeForum(this.currentChapter.getForumName(), this.currentChapter.getForumId() + "");
        }
    }

    // Applies the flag in four places: the model field, the edit-mark manager, the current
    // chapter's isFavor value (1 or 0) and the stored chapter detail. The last step goes through
    // updateChapterCache, which only rewrites an entry that is already stored.
    public void updateFavorite(boolean favorite) {
        this.favorite = favorite;
        if (this.editMark != null) {
            this.editMark.setFavorite(favorite);
        }
        if (this.currentChapter != null) {
            this.currentChapter.setIsFavor(favorite ? 1 : 0);
            updateChapterCache(this.currentChapterId, this.currentChapter);
        }
    }

    // Only the LikeModel holds something to release here; the other fields are plain state.
    @Override
    public void onDestroy() {
        if (this.likeModel != null) {
            this.likeModel.release();
        }
    }

    // Dispatches a history entry for the current chapter as a response message, with the chapter
    // name as the thread name, the manga flag set, and the cartoon and chapter ids attached.
    public void addToHistory(MangaBrowserActivity context) {
        if (this.currentChapter != null) {
            HistoryMessage mes = new HistoryMessage();
            mes.Activity = context;
            mes.threadId = this.currentChapter.getThreadId() + "";
            mes.forumName = this.currentChapter.getForumName();
            mes.threadName = this.currentChapter.getChapterName();
            mes.postID = this.currentChapter.getPostId() + "";
            mes.isHostOnly = false;
            mes.isSquence = true;
            mes.isManga = true;
            mes.cartoonId = this.cartoonId;
            mes.chapterId = this.currentChapter.getChapterId();
            MessageManager.getInstance().dispatchResponsedMessage(mes);
        }
    }

    // Sets the download state, read from MangaDownloadManager, on each listed chapter whose id is
    // in this cartoon's id cache; other chapters keep their existing state. A null or empty list,
    // or no cached ids, leaves everything unchanged.
    public static void fillDownloadState(long cartoonId, List<MangaChapterDetailData> chapterList) {
        if (chapterList != null && !chapterList.isEmpty()) {
            List<Integer> chapterIds = MangaChapterIdCache.getInstance().getChapterIds(cartoonId);
            if (chapterIds != null && chapterIds.size() > 0) {
                for (MangaChapterDetailData bookChapter : chapterList) {
                    for (Integer id : chapterIds) {
                        if (id.intValue() == bookChapter.getChapterId()) {
                            int downloadState = MangaDownloadManager.getInstance().getDownloadState(cartoonId, bookChapter);
                            bookChapter.setDownStateType(downloadState);
                            break;
                        }
                    }
                }
            }
        }
    }

    // Returns a chapter only when its id is in the id cache and its detail is in the detail cache.
    // If the chapter has no image list, it is returned unchanged; if the download manager has no
    // local paths for it, null is returned. Otherwise, the images that have a local file are
    // pointed at that file.
    public MangaChapterDetailData loadChapterImages(long cartoonId, int chapterId) {
        MangaChapterDetailData detailData = null;
        boolean hasId = MangaChapterIdCache.getInstance().hasChapter(cartoonId, chapterId);
        if (hasId && (detailData = MangaChapterDetailCache.getInstance().getChapter(cartoonId, chapterId)) != null) {
            List<ChapterImage> imageList = detailData.getImages();
            if (imageList != null) {
                int imageSize = imageList.size();
                SparseArray<String> imagePaths = MangaDownloadManager.getInstance().getImagePaths(cartoonId, chapterId, imageSize);
                if (imagePaths == null) {
                    // Without any local paths the chapter cannot be read offline, so the cached
                    // detail is discarded and null is returned.
                    detailData = null;
                } else {
                    int pathSize = imagePaths.size();
                    // Only the first count path entries are visited, and a key larger than the
                    // image count is skipped. Example: 5 images with path keys {1, 2, 4} gives
                    // count 3, and images 1, 2 and 4 take their local paths.
                    int count = Math.min(imageSize, pathSize);
                    for (int i = 0; i < count; i++) {
                        // keys of the local paths are 1-based image positions
                        int key = imagePaths.keyAt(i);
                        if (key <= imageSize) {
                            // Key 1 maps to list index 0.
                            ChapterImage image = imageList.get(key - 1);
                            image.setPathUrl(imagePaths.get(key));
                            // Clearing the remote URL leaves the local path as the only source
                            // recorded for this image.
                            image.setImageUrl(null);
                        }
                    }
                }
            }
            return detailData;
        }
        return null;
    }

    // Rebuilds a chapter list offline from the caches alone. Each entry carries only an id, in
    // id-cache order, and the download options come from the all-chapter cache. If either piece is
    // missing the result is null; for example, ids {5, 6} with stored options give two id-only
    // chapters.
    public ChapterAllData buildChapterAllData(long cartoonId) {
        ChapterAllData chapterAllData = null;
        List<MangaChapterDetailData> chapters = null;
        List<Integer> chapterIds = MangaChapterIdCache.getInstance().getChapterIds(cartoonId);
        if (chapterIds != null && chapterIds.size() > 0) {
            chapters = new ArrayList<>();
            for (Integer chapterId : chapterIds) {
                MangaChapterDetailData data = new MangaChapterDetailData();
                data.setChapterId(chapterId.intValue());
                chapters.add(data);
            }
        }
        DownloadOptions downloadOptions = MangaChapterAllCache.getInstance().getChapterAll(cartoonId);
        if (downloadOptions != null && chapters != null) {
            chapterAllData = new ChapterAllData();
            chapterAllData.setDownloadOptions(downloadOptions);
            chapterAllData.setChapterList(chapters);
        }
        return chapterAllData;
    }

    // Runs on a background task and reads the cartoonId field at run time. It rewrites the stored
    // detail only if one already exists for chapterId, so it updates entries but never adds new
    // ones.
    public void updateChapterCache(final int chapterId, final MangaChapterDetailData chapter) {
        TaskExecutor.execute(new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                return updateCachedChapter();
            }

            public Void updateCachedChapter() {
                MangaChapterDetailData cachedChapter = MangaChapterDetailCache.getInstance().getChapter(MangaBrowserModel.this.cartoonId, chapterId);
                if (cachedChapter != null) {
                    // The chapterId argument is used only for the existence check; the entry is
                    // written from the chapter object itself.
                    MangaChapterDetailCache.getInstance().putChapter(MangaBrowserModel.this.cartoonId, chapter);
                    return null;
                }
                return null;
            }
        }, null);
    }
}
