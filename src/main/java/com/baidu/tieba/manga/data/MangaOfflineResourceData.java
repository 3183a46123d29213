/*
 * Turns a book's downloadable resources response into chapter objects with zip url and size, plus
 * the book's download options and the reader's VIP info, all set once in the constructor.
 */
package com.baidu.tieba.manga.data;

import java.util.ArrayList;
import java.util.List;

import tbclient.CartoonUserInfo;
import tbclient.GetOfflineResource.Chapters;
import tbclient.GetOfflineResource.DataRes;

/** What can be downloaded of a book: its chapters (with zip sizes), the book and the reader's VIP state. */
public class MangaOfflineResourceData {
    private final List<MangaChapterDetailData> chapterList = new ArrayList<>();
    private final DownloadOptions bookInfo;
    private final CartoonUserInfo vipInfo;

    public MangaOfflineResourceData(DataRes data) {
        for (Chapters info : data.chapters) {
            MangaChapterDetailData chapter = new MangaChapterDetailData();
            chapter.setChapterId(info.chapter_id);
            chapter.setChapterName(info.chapter_name);
            chapter.setIsChapterVip(info.chapter_vip);
            chapter.setZipUrl(info.zip_url);
            chapter.setZipSize(info.zip_size);
            chapterList.add(chapter);
        }
        // This is null when the response has no book_info.
        bookInfo = DownloadOptions.from(data.book_info);
        vipInfo = data.user_info;
    }

    public List<MangaChapterDetailData> getChapterList() {
        return chapterList;
    }

    public DownloadOptions getBookInfo() {
        return bookInfo;
    }

    public CartoonUserInfo getVipInfo() {
        return vipInfo;
    }
}
