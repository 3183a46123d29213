/*
 * Holds the command, tag and self flag that MessageManager reads when registering, unregistering
 * by tag and delivering; subclasses supply onMessage.
 */
package com.baidu.adp.framework.listener;

import com.baidu.adp.BdUniqueId;

/**
 * Receives the replies of one command on the main thread. A self listener takes only the replies
 * to requests that carry its own tag.
 */
public abstract class MessageListener<T> {
    private final int mCmd;
    /**
     * Null until set; BdBaseModel fills it with the page tag when it registers an untagged
     * listener.
     */
    private BdUniqueId mTag;
    /**
     * False by default, so a listener receives every reply of its command.
     */
    private boolean mSelfListener;

    public MessageListener(int cmd) {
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

    public boolean isSelfListener() {
        return mSelfListener;
    }

    public void setSelfListener(boolean selfListener) {
        mSelfListener = selfListener;
    }

    public abstract void onMessage(T responsedMessage);
}
