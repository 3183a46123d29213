/*
 * Socket reply to the icon-list request, bound to command 306001 to match the request's socket id.
 * It decodes the Wire body as the HTTP reply does: it always takes the error code and message, and
 * keeps the user info and icon list only when the error is 0.
 */
package com.baidu.tieba.tbean;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import java.util.List;

import tbclient.GetIconList.GetIconListResIdl;
import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.UserInfo;

public class GetYinJiResponseMessage extends SocketResponsedMessage {
    private UserInfo userInfo;
    private List<IconInfo> iconInfoList;
    public GetYinJiResponseMessage() {
        super(306001);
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
        // A nonzero error leaves both data fields null.
        if (getError() == 0) {
            userInfo = resIdl.data.user_info;
            iconInfoList = resIdl.data.icon_info;
        }
    }
}
