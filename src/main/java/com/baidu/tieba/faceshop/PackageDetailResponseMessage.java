/*
 * Decodes the package detail reply on the background thread into an EmotionPackageData kept in
 * data.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;

import org.json.JSONObject;

/** The reply of c/e/meme/meme: the package under "data", null on an error. */
public class PackageDetailResponseMessage extends JsonHttpResponsedMessage {
    public EmotionPackageData data;

    public PackageDetailResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        // The base decode runs first so that getError reflects this reply; only an error of 0
        // parses the "data" object, so on any other error data stays null.
        super.decodeLogicInBackGround(cmd, json);
        if (getError() == 0) {
            data = OrmObject.objectWithJson(json.optJSONObject("data"), EmotionPackageData.class);
        }
    }
}
