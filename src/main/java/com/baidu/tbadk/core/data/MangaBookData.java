/*
 * parseProto copies the shelf BookInfo field by field but never touches cartoonSettings, which
 * keeps whatever was assigned before.
 */
package com.baidu.tbadk.core.data;

import com.baidu.tieba.manga.data.MangaSettings;

import tbclient.GetMyShelf.BookInfo;

/** A book on the manga shelf, with the reader's settings for it (null when none). */
public class MangaBookData {
    public long cartoonId;
    public long forumId;
    public String cartoonName;
    public String author;
    public String coverUrl;
    public int chapterNum;
    public boolean finished;
    public MangaSettings cartoonSettings;

    public void parseProto(BookInfo info) {
        cartoonId = info.cartoon_id;
        forumId = info.forum_id;
        cartoonName = info.cartoon_name;
        author = info.author;
        coverUrl = info.cover_url;
        chapterNum = info.chapter_num;
        // is_finished is an int flag: only 1 counts as finished, so 0 or any other value gives
        // false.
        finished = info.is_finished == 1;
    }
}
