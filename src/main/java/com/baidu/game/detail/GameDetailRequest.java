/*
 * Holds the id of the game to fetch and builds the protobuf request from it. The id goes into the
 * data part, and the shared client parameters are added only when the caller asks for them.
 */
package com.baidu.game.detail;

import com.baidu.tbadk.mvc.data.IRequestData;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetGameDetail.DataReq;
import tbclient.GetGameDetail.GetGameDetailReqIdl;

/** The game whose details are asked for. */
public class GameDetailRequest implements IRequestData {
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public Object encodeProtobuf(boolean needCommonParams) {
        DataReq.Builder data = new DataReq.Builder();
        data.game_id = gameId;
        if (needCommonParams) {
            // Common parameters are bound before the data part is built, so they end up inside the
            // built data message.
            CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
        }
        GetGameDetailReqIdl.Builder request = new GetGameDetailReqIdl.Builder();
        request.data = data.build(false);
        return request.build(false);
    }
}
