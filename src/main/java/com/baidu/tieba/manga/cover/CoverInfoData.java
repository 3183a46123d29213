/*
 * Holds a book's cover page: the book fields and the chapter list taken from the server response,
 * plus reader state such as forum like, super VIP, last read chapter and whether VIP reading was
 * shown. That state starts from the response and can be changed later through the setters.
 * parseData fills everything in one call, and the other methods only read or set single fields.
 */
package com.baidu.tieba.manga.cover;

import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.ArrayList;

import tbclient.CartoonChapterInfo;
import tbclient.GetBookCover.DataRes;

/** A book's cover page: the book, its chapters, its forum, and the reader's state for it. */
public class CoverInfoData {
    private long cartoonId;
    private String title;
    private String coverUrl;
    private String author;
    private String category;
    private String bottomTitle;
    private String introduction;
    private int finishStatus;
    private boolean vipCartoon;
    private boolean purchased;
    private long forumId;
    private String forumName;
    private int forumLikeState;
    private boolean superVip;
    /**
     * Starts at -1, meaning no chapter has been read, until it is set.
     */
    private int lastReadChapterId = -1;
    private boolean hasShowVipRead;
    /**
     * Final and filled only by parseData; the getter returns this same list, not a copy.
     */
    private final ArrayList<MangaChapterDetailData> chapterList = new ArrayList<>();

    public void parseData(DataRes data) {
        cartoonId = data.cartoon_id;
        title = data.title;
        coverUrl = data.cover_url;
        author = data.author;
        category = data.category;
        bottomTitle = data.bottom_title;
        introduction = data.introduction;
        finishStatus = data.is_finished;
        // Only a value of 1 sets these flags; any other value clears them.
        vipCartoon = data.is_vip == 1;
        purchased = data.is_purchased == 1;
        forumId = data.forum_id;
        forumName = data.forum_name;
        forumLikeState = data.is_like;
        // A missing user_info counts as not super VIP.
        superVip = data.user_info != null && data.user_info.is_vip == 1;
        // Each chapter keeps only its id, name and VIP flag; parseData appends to the list and
        // does not clear it first.
        for (CartoonChapterInfo info : data.chapter_list) {
            MangaChapterDetailData chapter = new MangaChapterDetailData();
            chapter.setChapterId(info.chapter_id);
            chapter.setChapterName(info.chapter_name);
            chapter.setIsChapterVip(info.chapter_vip);
            chapterList.add(chapter);
        }
    }

    public long getCartoonId() {
        return cartoonId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    /** 1 when the book is finished. */
    public int getFinishStatus() {
        return finishStatus;
    }

    public boolean isVipCartoon() {
        return vipCartoon;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public long getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    /**
     * Only a state of 1 counts as liked; setForumLikeState takes the raw value, so setting 1 or 0
     * switches it.
     */
    public boolean isForumLiked() {
        return forumLikeState == 1;
    }

    public void setForumLikeState(int forumLikeState) {
        this.forumLikeState = forumLikeState;
    }

    public boolean isSuperVip() {
        return superVip;
    }

    public void setSuperVip(boolean superVip) {
        this.superVip = superVip;
    }

    /** The chapter read last, -1 when none. */
    public int getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(int lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public boolean hasShowVipRead() {
        return hasShowVipRead;
    }

    public void setHasShowVipRead(boolean hasShowVipRead) {
        this.hasShowVipRead = hasShowVipRead;
    }

    public ArrayList<MangaChapterDetailData> getChapterList() {
        return chapterList;
    }
}
