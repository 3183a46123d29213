/*
 * Socket counterpart of the HTTP game-detail reply. It decodes the same protobuf and fills error
 * and data the same way, but stores the result through setData and always uses command 303022.
 */
package com.baidu.game.detail;

import com.baidu.tbadk.mvc.message.MvcSocketResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.GetGameDetail.GetGameDetailResIdl;

/** The socket reply (303022) with a game's details. */
public class GameDetailResponseMessage extends MvcSocketResponsedMessage<GameDetailResponse, GetGameDetailResIdl> {
    public GameDetailResponseMessage() {
        super(303022);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        GetGameDetailResIdl result = new Wire().parseFrom(body, GetGameDetailResIdl.class);
        if (result.error != null && result.error.errorno != null) {
            setError(result.error.errorno);
            setErrorString(result.error.usermsg);
        }
        if (result.data != null) {
            setData(new GameDetailResponse(result.data));
        }
    }
}
