/*
 * Decodes the HTTP reply to the skin update-info request. It parses the body with Wire into
 * GetUpdateInfoResIdl, copies any error number and user message onto the message, and keeps the
 * props list for the model to read through getUpdateList.
 */
package com.baidu.tieba.themeCenter.theme.download;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.squareup.wire.Wire;

import java.util.ArrayList;

import tbclient.GetUpdateInfo.GetUpdateInfoResIdl;
import tbclient.GetUpdateInfo.ThemeSkinUpdateInfo;

public class SkinUpdateHttpResponsedMessage extends TbHttpResponsedMessage {
    private ArrayList<ThemeSkinUpdateInfo> mUpdateList;

    public SkinUpdateHttpResponsedMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] data) throws Exception {
        // Wire is built with no extension classes and parses the whole byte array as one
        // GetUpdateInfoResIdl.
        GetUpdateInfoResIdl getUpdateInfoResIdl = new Wire(new Class[0]).parseFrom(data, GetUpdateInfoResIdl.class);
        if (getUpdateInfoResIdl != null) {
            // Error fields are copied before data is checked, so a reply can carry both an error
            // and a list.
            if (getUpdateInfoResIdl.error != null) {
                setError(getUpdateInfoResIdl.error.errorno);
                setErrorString(getUpdateInfoResIdl.error.usermsg);
            }
            // When data or props are missing or empty, mUpdateList stays null, so getUpdateList
            // returns null rather than an empty list.
            if (getUpdateInfoResIdl.data != null && getUpdateInfoResIdl.data.props != null && getUpdateInfoResIdl.data.props.size() > 0) {
                this.mUpdateList = new ArrayList<>();
                this.mUpdateList.addAll(getUpdateInfoResIdl.data.props);
            }
        }
    }

    public ArrayList<ThemeSkinUpdateInfo> getUpdateList() {
        return this.mUpdateList;
    }
}
