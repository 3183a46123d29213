/*
 * A JSON HTTP response. After the base decoding, it reads return_url from the data object into
 * url; url stays null when the data object is absent.
 */
package com.baidu.tieba.tbean.message;

import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;

import org.json.JSONObject;

public class GetBigTbeanWalletH5ResponseMessage extends JsonHttpResponsedMessage {
    public String url;

    public GetBigTbeanWalletH5ResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int resultCode, JSONObject json) throws Exception{
        super.decodeLogicInBackGround(resultCode, json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            url = data.optString("return_url");
        }
    }
}
