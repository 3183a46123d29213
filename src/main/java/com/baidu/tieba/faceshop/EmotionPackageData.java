/*
 * Holds a server emotion package in public fields: id, name and cover, counts of emotions,
 * downloads and shares, author and forum details, review status, vote state and its emotions in
 * pics.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

import java.io.Serializable;
import java.util.List;

/**
 * An emotion package as the server gives it. status: 0, 1 and 3 can be downloaded, 2 is under
 * review, 4 was not approved, 5 is a forum package in the vote. owner is the author's user id;
 * forum_id above 0 marks a forum's package.
 */
public class EmotionPackageData extends OrmObject implements Serializable {
    public int id;
    public String name;
    public String cover;
    public int num;
    public int download;
    public int share;
    public String owner;
    public String author;
    public String avatar;
    public long forum_id;
    public String forum_name;
    public String forum_avatar;
    public int status;
    /**
     * vote_num is text, unlike the other counts.
     */
    public String vote_num;
    public int has_vote;
    public List<SingleEmotionData> pics;

    /** One emotion of the package: its id and thumbnail url. */
    public static class SingleEmotionData extends OrmObject implements Serializable {
        public int id;
        public String thumbnail;
    }
}
