/*
 * Request for a game card: callers set the user, game and kaifu ids, and encode packs them into an
 * ApplyGameCardReqIdl protobuf. The two ids passed to the constructor are the HTTP and socket
 * commands that GameStatic registers for this request.
 */
package com.baidu.game.detail.codeinfo;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.ApplyGameCard.ApplyGameCardReqIdl;
import tbclient.ApplyGameCard.DataReq;

public class CodeInfoNetMessage extends NetMessage {

	private long userId;
	private String gameId;
	private long kaifuId; //开服Id

	public CodeInfoNetMessage() {
		super(1003015,303200);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public long getKaifuId() {
		return kaifuId;
	}

	public void setKaifuId(long kaifuId) {
		this.kaifuId = kaifuId;
	}

	@Override
	protected Object encode(boolean needCommonParams) {
		// Fields never set go out as their defaults: 0 for both longs and null for gameId.
		DataReq.Builder dataBuilder = new DataReq.Builder();
		dataBuilder.user_id = Long.valueOf(userId);
		dataBuilder.game_id = gameId;
		dataBuilder.kaifu_id = kaifuId;
		// Common parameters are added only when needCommonParams is true.
		if (needCommonParams) {
			CommonParamsBinder.bindCommonParamsToProtobufData(dataBuilder, true);
		}
		ApplyGameCardReqIdl.Builder reqBuilder = new ApplyGameCardReqIdl.Builder();
		reqBuilder.data = dataBuilder.build(false);
		return reqBuilder.build(false);
	}
}
