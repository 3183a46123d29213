/*
 * Loads game details for the activity and routes the outcome to its view controller. initNetModel
 * must run first: it builds a GameDetailNetModel from the "game_id_key" bundle entry and registers
 * this object as its response listener. HTTP and socket replies are handled alike. A reply without
 * error whose request and response data are both found goes to bindData; otherwise an ErrorData
 * with the error code and message goes to showError.
 */
package com.baidu.game.detail;

import android.os.Bundle;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.tbadk.core.data.ErrorData;
import com.baidu.tbadk.mvc.message.MvcHttpMessage;
import com.baidu.tbadk.mvc.message.MvcHttpResponsedMessage;
import com.baidu.tbadk.mvc.message.MvcNetMessage;
import com.baidu.tbadk.mvc.message.MvcSocketMessage;
import com.baidu.tbadk.mvc.message.MvcSocketResponsedMessage;
import com.baidu.tbadk.mvc.model.NetModel;

public class GameDetailModelController extends BdBaseModel<GameDetailActivity> implements
		NetModel.ResponseListener<GameDetailRequest,GameDetailResponse> {

	private GameDetailNetModel netModel;
	private GameDetailActivity activity;

	public GameDetailModelController(GameDetailActivity activity) {
		super(activity.getPageContext());
		this.activity = activity;
	}

	@Override
	protected boolean LoadData() {
		// False when initNetModel got a null bundle, since no net model exists then.
		return netModel != null && netModel.loadData();
	}

	@Override
	public boolean cancelLoadData() {
		return false;
	}

	protected boolean isDataReady() {
		return netModel.isDataReady();
	}

	/**
	 * Always reports success, so the error branch in the response callbacks is reached only when
	 * the request or response is null.
	 */
	protected boolean handleResponse(GameDetailRequest request, GameDetailResponse response) {
		activity.getViewController().bindData(response);
		return true;
	}

	public void initNetModel(Bundle bundle) {
		if(bundle!=null){
			String gameId = bundle.getString("game_id_key");
			GameDetailRequest request = new GameDetailRequest();
			request.setGameId(gameId);
			netModel = new GameDetailNetModel(activity.getPageContext(), request);
			netModel.setResponseListener(this);
		}
	}

	@Override
	public void onHttpResponse(MvcHttpResponsedMessage<GameDetailResponse> httpMessage,
			MvcHttpMessage<GameDetailRequest, GameDetailResponse> httpRequestMessage,
			MvcNetMessage<GameDetailRequest, GameDetailResponse> netMessage) {

		GameDetailResponse response = null;
		GameDetailRequest request = null;
		if(httpMessage!=null && !httpMessage.hasError()){
			response = httpMessage.getResponseData();
			if(httpRequestMessage!=null){
				request = httpRequestMessage.getRequestData();
			}
			if(netMessage!=null){
				// Applied after the HTTP request message, so when both are present the
				// netMessage's request data is the one used.
				request = netMessage.getRequestData();
			}
		}
		// Example: a reply whose hasError() is true leaves both request and response null, so its
		// code and message are copied into the model's error fields and shown.
		if((request==null || response==null) || (!handleResponse(request, response))){
			if(httpMessage!=null){
				mErrorCode = httpMessage.getError();
				mErrorString = httpMessage.getErrorString();
			}
			ErrorData errorData = new ErrorData();
			errorData.setError_code(mErrorCode);
			errorData.setError_msg(mErrorString);
			activity.getViewController().showError(errorData);
		}
	}

	@Override
	public void onSocketResponse(MvcSocketResponsedMessage<GameDetailResponse, ?> socketMessage,
			MvcSocketMessage<GameDetailRequest, GameDetailResponse> socketRequestMessage,
			MvcNetMessage<GameDetailRequest, GameDetailResponse> netMessage) {

		GameDetailResponse response = null;
		GameDetailRequest request = null;
		if(socketMessage!=null && !socketMessage.hasError()){
			response = socketMessage.getData();
			if(socketRequestMessage!=null){
				request = socketRequestMessage.getRequestData();
			}
			if(netMessage!=null){
				request = netMessage.getRequestData();
			}
		}
		if((request==null || response==null) || (!handleResponse(request, response))){
			if(socketMessage!=null){
				mErrorCode = socketMessage.getError();
				mErrorString = socketMessage.getErrorString();
			}
			ErrorData errorData = new ErrorData();
			errorData.setError_code(mErrorCode);
			errorData.setError_msg(mErrorString);
			activity.getViewController().showError(errorData);
		}
	}
}
