/*
 * Carries the forum id for a cache read under command 2003015, the same number the cache response
 * message uses.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.adp.framework.message.CustomMessage;

/**
 *
 * 请求缓存数据
 */
public class FrsMangaStoreCacheRequestMessage extends CustomMessage<Object> {

    private String forumId;

    public FrsMangaStoreCacheRequestMessage(){
        super(2003015);
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }
}
