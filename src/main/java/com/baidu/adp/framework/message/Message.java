/*
 * Holds the fields every request shares; the tag is matched by reference when cancelling,
 * unregistering and picking self listeners.
 */
package com.baidu.adp.framework.message;

import com.baidu.adp.BdUniqueId;

/** Base of every request on the bus: a command, the tag of the page that sent it, and an extra. */
public abstract class Message<T> {
    private final int mCmd;
    private BdUniqueId mTag;
    /**
     * Untyped; NetTransport uses it to link an HttpMessage or SocketMessage back to the NetMessage
     * it was made from.
     */
    private Object mExtra;

    public Message(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public BdUniqueId getTag() {
        return mTag;
    }

    public void setTag(BdUniqueId tag) {
        mTag = tag;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public abstract T getData();
}
