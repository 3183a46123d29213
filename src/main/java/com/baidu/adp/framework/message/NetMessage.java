/*
 * Request that can travel by either transport; the base Message command is the HTTP one and the
 * socket command is kept beside it.
 */
package com.baidu.adp.framework.message;

/**
 * A protobuf request that can go by the long connection (socket command) or by HTTP (HTTP
 * command). encode(true) is asked for HTTP, where the common params are bound.
 */
public abstract class NetMessage extends Message<Object> {
    private final int mSocketCmd;

    public NetMessage(int httpCmd, int socketCmd) {
        super(httpCmd);
        mSocketCmd = socketCmd;
    }

    public int getHttpCmd() {
        return getCmd();
    }

    public int getSocketCmd() {
        return mSocketCmd;
    }

    /**
     * Must return a com.squareup.wire.Message, since encodeToBytes casts the result to one.
     */
    protected abstract Object encode(boolean needCommonParams);

    /** The encoded request bytes. */
    public byte[] encodeToBytes(boolean needCommonParams) {
        // The socket route asks for false and the HTTP route for true.
        return ((com.squareup.wire.Message) encode(needCommonParams)).toByteArray();
    }

    @Override
    public Object getData() {
        // No typed data; the payload exists only in what encode builds.
        return null;
    }
}
