/*
 * Holds a group's name, picture list and forum id, all fixed at construction. The list is kept as
 * given, not copied, and the class is Serializable so the whole draft can be written out.
 */
package com.baidu.tieba.newfaceshop.facemake;

import com.baidu.tieba.face.data.FaceData;

import java.io.Serializable;
import java.util.List;

/** An emotion group being made: its name, its pictures and its forum (0 for an ordinary group). */
public class FaceGroupDraft implements Serializable {
    private final String name;
    private final List<FaceData> list;
    private final long forumId;

    public FaceGroupDraft(String name, List<FaceData> list, long forumId) {
        this.name = name;
        this.list = list;
        this.forumId = forumId;
    }

    public String getName() {
        return name;
    }

    public List<FaceData> getList() {
        return list;
    }

    public long getForumId() {
        return forumId;
    }
}
