package com.baidu.tieba.gift.send;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.SendFreeGift.DataReq;
import tbclient.SendFreeGift.SendFreeGiftReqIdl;

/**
 * Sends a free gift to a user.
 */
public class SendFreeGiftRequest extends NetMessage {
    private int giftId;
    private long toUserId;
    private String toUserName;
    private String sceneFrom;
    private int sendCount;
    private long threadId;
    private long postId;

    public SendFreeGiftRequest() {
        super(1003052, 309050);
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

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder data = new DataReq.Builder();
        data.gift_id = giftId;
        data.to_user_id = toUserId;
        data.to_user_name = toUserName;
        data.scene_from = sceneFrom;
        data.send_count = sendCount;
        data.thread_id = threadId;
        data.post_id = postId;
        if (needCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
        }
        SendFreeGiftReqIdl.Builder req = new SendFreeGiftReqIdl.Builder();
        req.data = data.build(false);
        return req.build(false);
    }
}
