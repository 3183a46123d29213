/*
 * Holds the fields shared by free and paid gift requests; the setters fill them and each
 * subclass's encode copies them into its own protobuf request. Any field left unset is copied as
 * Java's default: 0 for the ids and counts, null for the texts.
 */
package com.baidu.tieba.gift.send;

import com.baidu.adp.framework.message.NetMessage;

/** What a gift to a user carries, free or paid: the gift, the receiver, the count and where from. */
public abstract class GiftRequest extends NetMessage {
    protected int giftId;
    protected long toUserId;
    protected String toUserName;
    protected String sceneFrom;
    protected int sendCount;
    protected long threadId;
    protected long postId;

    /**
     * The HTTP and socket command ids come from the subclass, so each request kind travels on its
     * own commands.
     */
    public GiftRequest(int httpCmd, int socketCmd) {
        super(httpCmd, socketCmd);
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setSceneFrom(String sceneFrom) {
        this.sceneFrom = sceneFrom;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
