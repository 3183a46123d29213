/*
 * Decodes the socket reply with Wire into GetGameDetailResIdl, records any server error, and keeps
 * the game as GameInfoData.
 */
package com.baidu.tbadk.game;

import com.baidu.tbadk.message.websockt.TbSocketReponsedMessage;
import com.squareup.wire.Wire;

import tbclient.GetGameDetail.GetGameDetailResIdl;

/** The socket reply (303009) with a game's details: the game itself. */
public class ResponseGameDetailMessage extends TbSocketReponsedMessage {
    private GameInfoData mGameInfo;

    public ResponseGameDetailMessage() {
        super(303009);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] data) throws Exception {
        GetGameDetailResIdl result = new Wire().parseFrom(data, GetGameDetailResIdl.class);
        // The error is set only when the reply has both an error block and an errorno.
        if (result.error != null && result.error.errorno != null) {
            setError(result.error.errorno);
            setErrorString(result.error.usermsg);
        }
        // With no game in the reply, mGameInfo stays null, so getData returns null.
        if (result.data != null && result.data.game_info != null) {
            mGameInfo = new GameInfoData();
            mGameInfo.parseData(result.data.game_info);
        }
    }

    @Override
    public GameInfoData getData() {
        return mGameInfo;
    }
}
