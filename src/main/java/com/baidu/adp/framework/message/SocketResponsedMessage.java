/*
 * Reply from the long connection; NetTransport calls decode, before-dispatch and after-dispatch in
 * that order on its worker thread, and these defaults do nothing. Unlike the HTTP reply, no raw
 * bytes are stored, so a subclass must keep what it needs while decoding.
 */
package com.baidu.adp.framework.message;

/** A reply that came by the long connection; subclasses decode it off the main thread. */
public class SocketResponsedMessage extends ResponsedMessage<Object> {
    public SocketResponsedMessage(int cmd) {
        super(cmd);
    }

    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
    }

    public void beforeDispatchInBackGround(int cmd, byte[] body) {
    }

    public void afterDispatchInBackGround(int cmd, byte[] body) {
    }

    @Override
    public Object getData() {
        return null;
    }
}
