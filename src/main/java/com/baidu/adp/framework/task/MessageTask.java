/*
 * Base of message tasks: holds the command number fixed at construction, which getCmd returns.
 */
package com.baidu.adp.framework.task;

public abstract class MessageTask {
    private final int mCmd;

    public MessageTask(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }
}
