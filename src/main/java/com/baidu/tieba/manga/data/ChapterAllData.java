/*
 * Holds a book's full chapter list together with its book info and the reader's VIP info. parse
 * fills it from the server response, and the setters let the chapter list and download options be
 * filled from other sources. Entries from the response carry only an id, a name and a VIP flag.
 */
package com.baidu.tieba.manga.data;

import java.util.ArrayList;
import java.util.List;

import tbclient.CartoonBookInfo;
import tbclient.CartoonChapterInfo;
import tbclient.CartoonUserInfo;
import tbclient.GetAllChapters.DataRes;

/** A book's chapter list with the book and the reader's VIP state; offline it holds only ids and the book. */
public class ChapterAllData {
    private List<MangaChapterDetailData> chapterList;
    private DownloadOptions downloadOptions;
    private CartoonBookInfo cartoonInfo;
    private CartoonUserInfo userInfo;

    public static ChapterAllData parse(DataRes data) {
        ChapterAllData all = new ChapterAllData();
        all.chapterList = new ArrayList<>();
        for (CartoonChapterInfo info : data.chapter_list) {
            MangaChapterDetailData chapter = new MangaChapterDetailData();
            chapter.setChapterId(info.chapter_id);
            chapter.setChapterName(info.chapter_name);
            chapter.setIsChapterVip(info.chapter_vip);
            all.chapterList.add(chapter);
        }
        all.cartoonInfo = data.book_info;
        // DownloadOptions.from returns null when book_info is missing, so getDownloadOptions can
        // be null.
        all.downloadOptions = DownloadOptions.from(data.book_info);
        all.userInfo = data.user_info;
        return all;
    }

    public List<MangaChapterDetailData> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<MangaChapterDetailData> chapterList) {
        this.chapterList = chapterList;
    }

    public DownloadOptions getDownloadOptions() {
        return downloadOptions;
    }

    public void setDownloadOptions(DownloadOptions downloadOptions) {
        this.downloadOptions = downloadOptions;
    }

    public CartoonBookInfo getCartoonInfo() {
        return cartoonInfo;
    }

    public CartoonUserInfo getUserInfo() {
        return userInfo;
    }
}
