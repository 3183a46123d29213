/*
 * The socket response to the icon list request, decoded the same way as the HTTP one. Wire parses
 * GetIconListResIdl and the error number and user message are recorded. On success the four fields
 * behind the IconListData getters are filled.
 */
package com.baidu.tieba.tbean.message;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import java.util.List;

import tbclient.GetIconList.Custom;
import tbclient.GetIconList.GetIconListResIdl;
import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public class GetYinJiResponseMessage extends SocketResponsedMessage implements IconListData {
    private UserInfo userInfo;
    private List<IconInfo> iconInfoList;
    private Setting setting;
    private List<Custom> customList;


    public GetYinJiResponseMessage() {
        super(306001);
    }

    @Override
    public void decodeInBackGround(int resultCode, byte[] data) throws Exception {
        // The error block is read before data, so the error state is set even when the data part
        // is never used.
        GetIconListResIdl getYinJiResIdl = new Wire(new Class[0]).parseFrom(data, GetIconListResIdl.class);
        setError(getYinJiResIdl.error.errorno.intValue());
        setErrorString(getYinJiResIdl.error.usermsg);
        // The fields stay null unless the error number is 0, so callers should check getError
        // before reading them.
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
