/*
 * The HTTP response to the icon list request. It parses the protobuf body with Wire into
 * GetIconListResIdl and records the error number and user message. On success it keeps the user
 * info, icon list, custom list and setting for the IconListData getters.
 */
package com.baidu.tieba.tbean.message;

import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.squareup.wire.Wire;

import java.util.List;

import tbclient.GetIconList.Custom;
import tbclient.GetIconList.GetIconListResIdl;
import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public class GetYinJiHttpResponseMessage extends HttpResponsedMessage implements IconListData {
    private UserInfo userInfo;
    private List<IconInfo> iconInfoList;
    private Setting setting;
    private List<Custom> customList;

    public GetYinJiHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int resultCode, byte[] data) throws Exception {
        // A body that Wire cannot parse throws out of this method before any field is set.
        GetIconListResIdl getYinJiResIdl = new Wire(new Class[0]).parseFrom(data, GetIconListResIdl.class);
        setError(getYinJiResIdl.error.errorno.intValue());
        setErrorString(getYinJiResIdl.error.usermsg);
        // The fields are filled only when the error number is 0; otherwise every getter keeps
        // returning null.
        if (getError() == 0) {
            userInfo = getYinJiResIdl.data.user_info;
            iconInfoList = getYinJiResIdl.data.icon_info;
            customList = getYinJiResIdl.data.custom;
            setting = getYinJiResIdl.data.setting;
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public List<IconInfo> getIconInfoList() {
        return iconInfoList;
    }

    @Override
    public Setting getSetting() {
        return setting;
    }

    @Override
    public List<Custom> getCustomList() {
        return customList;
    }
}
