/*
 * Pairs a command number, kept by MessageTask, with the reply class expected for it; both are set
 * once at construction and afterwards only read.
 */
package com.baidu.adp.framework.task;

import com.baidu.adp.framework.message.SocketResponsedMessage;

/** A socket command of the long connection and the class of its reply. */
public class SocketMessageTask extends MessageTask {
    private final Class<? extends SocketResponsedMessage> mResponsedClass;

    public SocketMessageTask(int cmd, Class<? extends SocketResponsedMessage> responsedClass) {
        super(cmd);
        mResponsedClass = responsedClass;
    }

    public Class<? extends SocketResponsedMessage> getResponsedClass() {
        return mResponsedClass;
    }
}
