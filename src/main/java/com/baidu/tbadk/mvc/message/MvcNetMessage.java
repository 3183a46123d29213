/*
 * The message NetAutoModel sends: it names both commands and turns its request data into the
 * encoded request through IRequestData, which the library calls for whichever channel it uses.
 */
package com.baidu.tbadk.mvc.message;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.mvc.data.IRequestData;

/** The request of an MVC net model, by socket or HTTP; its bytes come from the request data. */
public class MvcNetMessage<Q, P> extends NetMessage {
    private final Q mRequestData;

    public MvcNetMessage(int httpCmd, int socketCmd, Q requestData) {
        super(httpCmd, socketCmd);
        mRequestData = requestData;
    }

    public Q getRequestData() {
        return mRequestData;
    }

    @Override
    protected Object encode(boolean needCommonParams) {
        // Q must implement IRequestData or this cast throws; NetAutoModel's bound ensures it, and
        // its LoadData never sends null data.
        return ((IRequestData) mRequestData).encodeProtobuf(needCommonParams);
    }
}
