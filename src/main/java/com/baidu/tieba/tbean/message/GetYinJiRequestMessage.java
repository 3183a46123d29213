/*
 * Builds the icon list request. encode puts st_type into a ReqData, adds the common parameters
 * only when compressed is true, and wraps the result in a GetIconListReqIdl.
 */
package com.baidu.tieba.tbean.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.CommonParamsBinder;

import tbclient.GetIconList.GetIconListReqIdl;
import tbclient.GetIconList.ReqData;

public class GetYinJiRequestMessage extends NetMessage {
    private String st_type;

    public GetYinJiRequestMessage() {
        super(1001533, 306001);
    }

    public String getSt_type() {
        st_type = "st_type";
        return st_type;
    }

    public void setSt_type(String st_type) {
        this.st_type = st_type;
    }

    @Override
    protected Object encode(boolean compressed) {
        GetIconListReqIdl.Builder requestBuilder = new GetIconListReqIdl.Builder();
        ReqData.Builder data = new ReqData.Builder();
        data.st_type = getSt_type();
        // Common parameters are bound only on the compressed path, so an uncompressed encode sends
        // the data without them.
        if (compressed) {
            CommonParamsBinder.bindCommonParamsToProtobufData(data, true);
        }
        requestBuilder.data = data.build(false);
        return requestBuilder.build(false);
    }
}
