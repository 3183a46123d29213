/*
 * Builds the icon-list request as a protobuf: a ReqData holding st_type, plus common params when
 * asked, wrapped in GetIconListReqIdl. The constructor pairs HTTP command 1001533 with socket
 * command 306001.
 */
package com.baidu.tieba.tbean;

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
        // The field is overwritten with the fixed text "st_type" on every call, so a value given
        // to setSt_type never reaches the encoded request.
        st_type = "st_type";
        return st_type;
    }

    public void setSt_type(String st_type) {
        this.st_type = st_type;
    }

    protected Object encode(boolean common) {
        ReqData.Builder dataBuilder = new ReqData.Builder();
        dataBuilder.st_type = getSt_type();
        if (common) {
            // Shared client parameters are added only when encode is called with common set to
            // true.
            CommonParamsBinder.bindCommonParamsToProtobufData(dataBuilder, true);
        }
        GetIconListReqIdl.Builder requestBuilder = new GetIconListReqIdl.Builder();
        requestBuilder.data = dataBuilder.build(false);
        return requestBuilder.build(false);
    }

}
