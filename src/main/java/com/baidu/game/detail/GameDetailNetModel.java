/*
 * Configures the framework's automatic net model for the game detail request. It supplies the HTTP
 * command and server path, the socket command, and the message classes that decode HTTP and socket
 * replies.
 */
package com.baidu.game.detail;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.mvc.message.MvcProtobufHttpResponsedMessage;
import com.baidu.tbadk.mvc.message.MvcSocketResponsedMessage;
import com.baidu.tbadk.mvc.model.NetAutoModel;

public class GameDetailNetModel extends NetAutoModel<GameDetailRequest, GameDetailResponse, GameDetailActivity> {

	public GameDetailNetModel(TbPageContext<GameDetailActivity> pageContext, GameDetailRequest request) {
		super(pageContext, request);
	}

	@Override
	protected int getHttpCmd() {
		return 1002930;
	}

	@Override
	protected String getServerUrl() {
		return "c/u/game/getgamedetailnew";
	}

	@Override
	protected Class<GameDetailResponse> getResponseDataClass() {
		// The type produced as response data; GameDetailModelController reads it through
		// getResponseData and getData.
		return GameDetailResponse.class;
	}

	@Override
	protected int getSocketCmd() {
		return 303022;
	}

	@Override
	protected Class<? extends MvcSocketResponsedMessage> getSocketResponseClass() {
		return GameDetailResponseMessage.class;
	}

	@Override
	protected Class<? extends MvcProtobufHttpResponsedMessage> getHttpResponseClass() {
		return GameDetailHttpResponseMessage.class;
	}
}
