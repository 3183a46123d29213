/*
 * Reply to an HTTP request; NetTransport sets the raw body first, then calls decode,
 * before-dispatch and after-dispatch on its worker thread, each a no-op here.
 */
package com.baidu.adp.framework.message;

/** A reply that came by HTTP; subclasses decode its body off the main thread. */
public class HttpResponsedMessage extends ResponsedMessage<byte[]> {
    private byte[] mBody;

    public HttpResponsedMessage(int cmd) {
        super(cmd);
    }

    /**
     * An exception thrown here makes the reply a network error.
     */
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
    }

    public void beforeDispatchInBackGround(int cmd, byte[] body) {
    }

    public void afterDispatchInBackGround(int cmd, byte[] body) {
    }

    public void setData(byte[] body) {
        mBody = body;
    }

    @Override
    public byte[] getData() {
        return mBody;
    }
}
