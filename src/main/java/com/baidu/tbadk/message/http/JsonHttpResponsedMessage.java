/*
 * Decodes the body as UTF-8 JSON, keeps the object and copies its error fields to the message;
 * subclasses add their own parsing by overriding decodeLogicInBackGround.
 */
package com.baidu.tbadk.message.http;

import org.json.JSONObject;

/** A reply whose body is a JSON object with error_code and error_msg, decoded off the main thread. */
public class JsonHttpResponsedMessage extends TbHttpResponsedMessage {
    private JSONObject mJson;

    public JsonHttpResponsedMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        // Malformed JSON throws JSONException, which passes to the caller instead of being turned
        // into an error code.
        decodeLogicInBackGround(cmd, new JSONObject(new String(body, "UTF-8")));
    }

    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        mJson = json;
        // Missing fields read as 0 and the empty string, so a reply without error_code counts as
        // no error. An override must call this method to keep getJson and the error set.
        setError(json.optInt("error_code"));
        setErrorString(json.optString("error_msg"));
    }

    /** The whole reply, once decoded. */
    public JSONObject getJson() {
        return mJson;
    }
}
