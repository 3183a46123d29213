/*
 * Copies one book entry of a category list response into plain fields, read through getters;
 * setInfo must be called before any getter is meaningful.
 */
package com.baidu.tieba.manga.category;

import tbclient.GetCartoonCategoryList.CartoonInfo;

/** One book of a category list. */
public class CartoonItem {
    private long cartoonId;
    private long forumId;
    private String name;
    private String author;
    private String coverUrl;
    private String introduction;
    private int chapterNum;
    private boolean finished;

    public void setInfo(CartoonInfo info) {
        cartoonId = info.cartoon_id;
        forumId = info.forum_id;
        name = info.cartoon_name;
        author = info.author;
        coverUrl = info.cover_url;
        introduction = info.introduction;
        chapterNum = info.chapter_num;
        // Only an is_finished value of 1 counts as finished; every other value reads as still
        // being updated.
        finished = info.is_finished == 1;
    }

    public long getCartoonId() {
        return cartoonId;
    }

    public long getForumId() {
        return forumId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public boolean isFinished() {
        return finished;
    }
}
