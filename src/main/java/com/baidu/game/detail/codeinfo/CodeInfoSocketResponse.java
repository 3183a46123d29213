/*
 * Socket counterpart of CodeInfoHttpProtoResponse with the same decoding. Wire parses
 * ApplyGameCardResIdl, any error number and message are set on the message, and any data becomes a
 * CodeInfo.
 */
package com.baidu.game.detail.codeinfo;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.ApplyGameCard.ApplyGameCardResIdl;

/**
 * Socket形式获取CodeInfo
 */
public class CodeInfoSocketResponse extends SocketResponsedMessage {

	private CodeInfo mCodeInfo;

	public CodeInfoSocketResponse() {
		// 303200 is the socket command GameStatic registers with this class.
		super(303200);
	}

	public CodeInfo getResCodeInfoData(){
		return mCodeInfo;
	}

	@Override
	public void decodeInBackGround(int cmd, byte[] socketData) throws Exception {
		ApplyGameCardResIdl result = new Wire().parseFrom(socketData, ApplyGameCardResIdl.class);
		if(result != null){
			if(result.error != null){
				setError(result.error.errorno.intValue());
				setErrorString(result.error.errmsg);
			}
			if(result.data != null){
				mCodeInfo = new CodeInfo();
				mCodeInfo.parseData(result.data);
			}
		}
	}
}
