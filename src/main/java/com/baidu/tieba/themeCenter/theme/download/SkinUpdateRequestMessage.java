/*
 * Builds the protobuf request for update info: an empty DataReq, filled with common params only
 * when the framework asks for them, wrapped in GetUpdateInfoReqIdl. The second id passed to super
 * matches the one SkinUpdateSocketResponsedMessage registers for.
 */
package com.baidu.tieba.themeCenter.theme.download;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetUpdateInfo.DataReq;
import tbclient.GetUpdateInfo.GetUpdateInfoReqIdl;

/** Asks the server for the newest version of each theme. */
public class SkinUpdateRequestMessage extends NetMessage {
    public SkinUpdateRequestMessage() {
        super(1003038, 309013);
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        DataReq.Builder data = new DataReq.Builder();
        if (needCommonParams) {
            // When needCommonParams is false, the DataReq is sent empty.
            CommonParamsBinder.bindCommonParamsToProtobufData(data, false);
        }
        GetUpdateInfoReqIdl.Builder req = new GetUpdateInfoReqIdl.Builder();
        req.data = data.build(false);
        return req.build(false);
    }
}
