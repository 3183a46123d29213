/*
 * Backs the download management page for one cartoon. It rebuilds the list of downloaded chapters
 * from the chapter id cache and the detail cache, tagging each chapter with its current download
 * state and the bytes on disk. It also deletes chapters from the three caches and the download
 * manager, cancelling a running or queued download first. Once no chapter detail remains, it also
 * drops the cartoon's all-chapter record.
 */
package com.baidu.tieba.manga.model;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.tbadk.download.FileDownloadManager;
import com.baidu.tieba.manga.MangaDownloadControlActivity;
import com.baidu.tieba.manga.cache.MangaChapterAllCache;
import com.baidu.tieba.manga.cache.MangaChapterDetailCache;
import com.baidu.tieba.manga.cache.MangaChapterIdCache;
import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.ArrayList;
import java.util.List;

public class MangaDownloadControlModel extends BdBaseModel<MangaDownloadControlActivity> {
    private String bookName;
    private long cartoonId;

    public MangaDownloadControlModel(MangaDownloadControlActivity context) {
        super(context.getPageContext());
    }

    public long getCartoonId() {
        return this.cartoonId;
    }

    public void setCartoonId(long cartoonId) {
        this.cartoonId = cartoonId;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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
     * Walks the cached ids in order and skips any id that has no stored detail; the result is null
     * when there are no ids at all. The state is set before the size is computed because
     * computeDownloadSize reads it.
     */
    public List<MangaChapterDetailData> getDownloadedChapters(long cartoonId) {
        List<MangaChapterDetailData> chapterList = null;
        List<Integer> chapterIds = MangaChapterIdCache.getInstance().getChapterIds(cartoonId);
        if (chapterIds != null && chapterIds.size() > 0) {
            chapterList = new ArrayList<>();
            for (Integer id : chapterIds) {
                int chapterId = id.intValue();
                MangaChapterDetailData bookChapter = MangaChapterDetailCache.getInstance().getChapter(cartoonId, chapterId);
                if (bookChapter != null) {
                    int downloadState = MangaDownloadManager.getInstance().getDownloadState(cartoonId, bookChapter);
                    bookChapter.setDownStateType(downloadState);
                    bookChapter.setHasDownSize(computeDownloadSize(bookChapter));
                    chapterList.add(bookChapter);
                }
            }
        }
        return chapterList;
    }

    /**
     * A paused or loading chapter reports the size of its partial file, found under the chapter
     * path by chapter name. A finished chapter reports its zip size from the data, and any other
     * state reports 0. The path is built from the cartoonId field.
     */
    private long computeDownloadSize(MangaChapterDetailData bookChapter) {
        long downSize = 0;
        int state = bookChapter.getDownStateType();
        int chapterId = bookChapter.getChapterId();
        String chapterName = bookChapter.getChapterName();
        String chapterSubPath = MangaDownloadManager.getInstance().getChapterPath(this.cartoonId, chapterId);
        if (state == MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE || state == MangaChapterDetailData.DOWN_STATE_TYPE_LOADING) {
            downSize = FileDownloadManager.getInstance().getFileSize(chapterSubPath, chapterName);
        } else if (state == MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS) {
            downSize = bookChapter.getZipSize();
        }
        return downSize;
    }

    /**
     * Removes the id before counting, so the count shows how many references remain. When the
     * count reaches 0, the stored detail and the downloaded files are deleted. When the cartoon
     * then has no details left, its all-chapter record is removed as well.
     */
    public void deleteChapters(List<MangaChapterDetailData> downloadedChapterList) {
        for (MangaChapterDetailData chapter : downloadedChapterList) {
            int chapterId = chapter.getChapterId();
            if (chapter.getDownStateType() == MangaChapterDetailData.DOWN_STATE_TYPE_LOADING || chapter.getDownStateType() == MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING) {
                MangaDownloadManager.getInstance().cancelChapter(this.cartoonId, chapterId);
            }
            MangaChapterIdCache.getInstance().removeChapterId(this.cartoonId, chapterId);
            int chapterCount = MangaChapterIdCache.getInstance().countChapter(this.cartoonId, chapterId);
            if (chapterCount == 0) {
                MangaChapterDetailCache.getInstance().removeChapter(this.cartoonId, chapterId);
                MangaDownloadManager.getInstance().deleteChapter(this.cartoonId, chapterId, chapter.getChapterName());
            }
            int bookCount = MangaChapterDetailCache.getInstance().countChapters(this.cartoonId);
            if (bookCount == 0) {
                MangaChapterAllCache.getInstance().removeChapterAll(this.cartoonId);
            }
        }
    }
}
