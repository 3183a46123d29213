/*
 * Decodes the HTTP reply to the icon-list request from a Wire protobuf body. It copies the error
 * code and user message first. Only when the error is 0 does it keep the user info and icon list;
 * otherwise both getters keep returning null.
 */
package com.baidu.tieba.tbean;

import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.squareup.wire.Wire;

import java.util.List;

import tbclient.GetIconList.GetIconListResIdl;
import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.UserInfo;

public class GetYinJiHttpResponseMessage extends HttpResponsedMessage {
    private UserInfo userInfo;
    private List<IconInfo> iconInfoList;

    /**
     * The command id comes from the caller, unlike the socket reply, which fixes it at 306001.
     */
    public GetYinJiHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<IconInfo> getIconInfoList() {
        return iconInfoList;
    }

    @Override
    public void decodeInBackGround(int what, byte[] data) throws Exception {
        GetIconListResIdl resIdl = new Wire().parseFrom(data, GetIconListResIdl.class);
        setError(resIdl.error.errorno);
        setErrorString(resIdl.error.usermsg);
        if (getError() == 0) {
            userInfo = resIdl.data.user_info;
            iconInfoList = resIdl.data.icon_info;
        }
    }
}
