/*
 * Response for the member pay offer request. It decodes the reply's "data" object through
 * MemberPayData.parse off the main thread and exposes the result through getPayData.
 */
package com.baidu.tieba.memberCenter.memberpay;

import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;

import org.json.JSONObject;

/** The reply to the pay offer request. */
public class MemberPayResponseMessage extends JsonHttpResponsedMessage {
    private MemberPayData mPayData;

    public MemberPayResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        super.decodeLogicInBackGround(cmd, json);
        // Runs after the base class decode. A reply without "data" leaves getPayData() returning
        // null.
        mPayData = MemberPayData.parse(json.optJSONObject("data"));
    }

    public MemberPayData getPayData() {
        return mPayData;
    }
}
