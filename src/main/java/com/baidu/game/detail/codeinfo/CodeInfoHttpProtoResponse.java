/*
 * Decodes the HTTP reply to a game card request with Wire into ApplyGameCardResIdl. Any error
 * number and message are copied onto the message, and any data is parsed into a CodeInfo.
 */
package com.baidu.game.detail.codeinfo;

import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.ApplyGameCard.ApplyGameCardResIdl;

/**
 * 获取codeInfo Http响应
 */
public class CodeInfoHttpProtoResponse extends HttpResponsedMessage {

	private CodeInfo mCodeInfo;

	public CodeInfoHttpProtoResponse(int cmd) {
		super(cmd);
	}

	public CodeInfo getResCodeInfoData(){
		// Null unless the decoded reply carried data.
		return mCodeInfo;
	}

	@Override
	public void decodeInBackGround(int cmd, byte[] data) throws Exception {
		ApplyGameCardResIdl result = new Wire().parseFrom(data, ApplyGameCardResIdl.class);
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
