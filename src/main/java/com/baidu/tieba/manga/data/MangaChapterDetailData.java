/*
 * Holds one manga chapter's data. parse fills the server-provided fields from a CartoonReader
 * DataRes and turns each Images entry into a ChapterImage. The download selection, download state,
 * downloaded size and controlSelect flag are not touched by parse and change only through their
 * setters. The int flags isFavor, isLike and isChapterVip count as true only when equal to 1. The
 * class is an OrmObject and is Serializable.
 */
package com.baidu.tieba.manga.data;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tbclient.CartoonReader.DataRes;
import tbclient.CartoonReader.Images;

public class MangaChapterDetailData extends OrmObject implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after the class changes; changing it makes
     * earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 7841625731186042645L;
    private int chapterId;
    private String chapterName;
    private int commentsNum;
    private boolean controlSelect;
    private int downSelectType;
    private int downStateType;
    private long forumId;
    private String forumName;
    /**
     * Like downSelectType, downStateType and controlSelect, this is never written by parse, so it
     * keeps its value across repeated parse calls.
     */
    private long hasDownSize;
    private List<ChapterImage> images;
    private int isChapterVip;
    private int isFavor;
    private int isLike;
    private long postId;
    private String shareTitle;
    private long threadId;
    private long zipSize;
    private String zipUrl;
    /**
     * Values for downSelectType; nothing in this class checks that the field holds one of them.
     */
    public static final int DOWN_SELECT_TYPE_NORMAL = 0;
    public static final int DOWN_SELECT_TYPE_SELECT = 1;
    public static final int DOWN_SELECT_TYPE_HAS = 2;
    /**
     * Values for downStateType, from 0 to 4; setDownStateType accepts any int.
     */
    public static final int DOWN_STATE_TYPE_ABSENCE = 0;
    public static final int DOWN_STATE_TYPE_WAITTING = 1;
    public static final int DOWN_STATE_TYPE_LOADING = 2;
    public static final int DOWN_STATE_TYPE_PAUSE = 3;
    public static final int DOWN_STATE_TYPE_SUCCESS = 4;

    public int getIsFavor() {
        return this.isFavor;
    }

    /**
     * True only for exactly 1; 0, 2 or a negative value all read as false.
     */
    public boolean isFavor() {
        return this.isFavor == 1;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getCommentsNum() {
        return this.commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public long getThreadId() {
        return this.threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public long getZipSize() {
        return this.zipSize;
    }

    public void setZipSize(long zipSize) {
        this.zipSize = zipSize;
    }

    public List<ChapterImage> getImages() {
        return this.images;
    }

    public void setImages(List<ChapterImage> images) {
        this.images = images;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public long getPostId() {
        return this.postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public boolean isLike() {
        return this.isLike == 1;
    }

    public long getForumId() {
        return this.forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return this.forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getDownSelectType() {
        return this.downSelectType;
    }

    public void setDownSelectType(int downSelectType) {
        this.downSelectType = downSelectType;
    }

    public int getDownStateType() {
        return this.downStateType;
    }

    public void setDownStateType(int downStateType) {
        this.downStateType = downStateType;
    }

    public long getHasDownSize() {
        return this.hasDownSize;
    }

    public void setHasDownSize(long hasDownSize) {
        this.hasDownSize = hasDownSize;
    }

    public boolean isControlSelect() {
        return this.controlSelect;
    }

    public void setControlSelect(boolean controlSelect) {
        this.controlSelect = controlSelect;
    }

    public void setIsChapterVip(int isChapterVip) {
        this.isChapterVip = isChapterVip;
    }

    /**
     * isChapterVip has no int getter, only this boolean view, which follows the same equals-1 rule
     * as isFavor.
     */
    public boolean isChapterVip() {
        return this.isChapterVip == 1;
    }

    /**
     * A null dataRes leaves every field as it was. Each numeric field of dataRes is unboxed, so
     * each must be non-null. zip_size is read with intValue before being stored in the long
     * zipSize.
     */
    public void parse(DataRes dataRes) {
        if (dataRes != null) {
            this.isFavor = dataRes.is_favor.intValue();
            this.commentsNum = dataRes.comments_num.intValue();
            this.zipUrl = dataRes.zip_url;
            this.chapterName = dataRes.chapter_name;
            this.threadId = dataRes.thread_id.longValue();
            this.zipSize = dataRes.zip_size.intValue();
            this.postId = dataRes.post_id.longValue();
            this.isLike = dataRes.is_like.intValue();
            this.forumId = dataRes.forum_id.longValue();
            this.forumName = dataRes.forum_name;
            this.shareTitle = dataRes.share_title;
            this.isChapterVip = dataRes.chapter_vip.intValue();
            // When images is null the previous list is kept. Otherwise a new list replaces it with
            // one ChapterImage per entry in server order, so three entries give a three-element
            // list.
            if (dataRes.images != null) {
                this.images = new ArrayList<>();
                for (Images images : dataRes.images) {
                    ChapterImage chapterImage = new ChapterImage();
                    chapterImage.parse(images);
                    this.images.add(chapterImage);
                }
            }
        }
    }
}
