/*
 * Builds the outgoing cover request: a DataReq holding only the forum id, wrapped in
 * GetBookCoverReqIdl and sent under the two command numbers the response side registers.
 */
package com.baidu.tieba.manga.cover;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetBookCover.DataReq;
import tbclient.GetBookCover.GetBookCoverReqIdl;

public class GetBookCoverRequestMessage extends NetMessage {
    private long forumId;

    public GetBookCoverRequestMessage() {
        super(1003097, 309349);
    }

    @Override
    protected Object encode(boolean bindCommonParams) {
        DataReq.Builder builder = new DataReq.Builder();
        builder.forum_id = Long.valueOf(this.forumId);
        // Common parameters are bound only when the framework asks for them; forumId stays 0
        // unless setForumId was called first.
        if (bindCommonParams) {
            CommonParamsBinder.bindCommonParamsToProtobufData(builder, true);
        }
        GetBookCoverReqIdl.Builder request = new GetBookCoverReqIdl.Builder();
        request.data = builder.build(false);
        return request.build(false);
    }

    public long getForumId() {
        return this.forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }
}
