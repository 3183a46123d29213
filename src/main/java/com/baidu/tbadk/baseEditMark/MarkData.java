/*
 * Holds one bookmark as a plain mutable record: each field has a getter and a setter that store or
 * return the value unchanged, with no checks, so null ids, a zero time or a negative floor pass
 * through as given.
 */
package com.baidu.tbadk.baseEditMark;

/** A bookmark: the account's place in a thread (thread, post, floor, reading order) and when. */
public class MarkData {
    private String account;
    private String threadId;
    private String postId;
    private String id;
    /**
     * Stays 0 until setTime is called; the class itself never reads the clock.
     */
    private long time;
    private boolean hostMode;
    private boolean sequence;
    /**
     * Starts at 0 like time, and both flags start false, when a MarkData is made and no setter has
     * been called.
     */
    private int floor;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public boolean isSequence() {
        return sequence;
    }

    public void setSequence(boolean sequence) {
        this.sequence = sequence;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
}
