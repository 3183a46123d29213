/*
 * Decodes the socket reply bytes with Wire into GetUpdateInfoResIdl, copies its error into this
 * message and keeps the list of ThemeSkinUpdateInfo.
 */
package com.baidu.tieba.themeCenter.theme.download;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import java.util.ArrayList;

import tbclient.GetUpdateInfo.GetUpdateInfoResIdl;
import tbclient.GetUpdateInfo.ThemeSkinUpdateInfo;

/** The update-info reply by the long connection; decoded as its HTTP twin. */
public class SkinUpdateSocketResponsedMessage extends SocketResponsedMessage {
    private ArrayList<ThemeSkinUpdateInfo> mUpdateList;

    public SkinUpdateSocketResponsedMessage() {
        super(309013);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] data) throws Exception {
        GetUpdateInfoResIdl res = new Wire(new Class[0]).parseFrom(data, GetUpdateInfoResIdl.class);
        // The error is copied, but decoding goes on, so a list can still be kept alongside an
        // error.
        if (res.error != null) {
            setError(res.error.errorno);
            setErrorString(res.error.usermsg);
        }
        // A null or empty props list leaves mUpdateList null, so getUpdateList returns null
        // instead of an empty list.
        if (res.data != null && res.data.props != null && res.data.props.size() > 0) {
            // Copied into a new ArrayList.
            mUpdateList = new ArrayList<>(res.data.props);
        }
    }

    public ArrayList<ThemeSkinUpdateInfo> getUpdateList() {
        return mUpdateList;
    }
}
