/*
 * Bytes written after the frame header on the long connection; the body is fixed at construction.
 */
package com.baidu.adp.framework.message;

/** A frame sent on the long connection; its extra is the NetMessage it was encoded from. */
public class SocketMessage extends Message<byte[]> {
    private final byte[] mBody;

    public SocketMessage(int cmd, byte[] body) {
        super(cmd);
        mBody = body;
    }

    @Override
    public byte[] getData() {
        return mBody;
    }
}
