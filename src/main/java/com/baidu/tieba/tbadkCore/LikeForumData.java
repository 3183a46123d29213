/*
 * A plain value holder; the follow state starts at 0 and is set separately with setLike, as
 * LikeModel does after parsing the reply.
 */
package com.baidu.tieba.tbadkCore;

/** A forum the account followed: its id, name, and whether it is followed (1) or not (0). */
public class LikeForumData {
    private String mId;
    private String mName;
    private int mLike;

    public LikeForumData(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getLike() {
        return mLike;
    }

    public void setLike(int like) {
        mLike = like;
    }
}
