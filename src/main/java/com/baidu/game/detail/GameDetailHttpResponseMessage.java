/*
 * Decodes the protobuf body of the HTTP game-detail reply in the background. It copies the
 * server's error number and user message when they are present, and wraps any data in a
 * GameDetailResponse.
 */
package com.baidu.game.detail;

import com.baidu.tbadk.mvc.message.MvcProtobufHttpResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.GetGameDetail.GetGameDetailResIdl;

/** The HTTP reply (1002930) with a game's details. */
public class GameDetailHttpResponseMessage extends MvcProtobufHttpResponsedMessage<GameDetailResponse, GetGameDetailResIdl> {
    public GameDetailHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        GetGameDetailResIdl result = new Wire().parseFrom(body, GetGameDetailResIdl.class);
        // Error and data are checked separately, so a single reply can set both an error and
        // response data.
        if (result.error != null && result.error.errorno != null) {
            setError(result.error.errorno);
            setErrorString(result.error.usermsg);
        }
        if (result.data != null) {
            setResponseData(new GameDetailResponse(result.data));
        }
    }
}
