/*
 * Plain holder pairing a package id with an account uid, the shape of a row in the
 * my_emotion_group table that MyEmotionGroupManager reads and writes.
 */
package com.baidu.tieba.faceshop;

/** One emotion package that an account has. */
public class MyEmotionGroupData {
    private String groupId;
    private String uid;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
