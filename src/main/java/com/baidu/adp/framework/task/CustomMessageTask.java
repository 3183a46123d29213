/*
 * Binds a custom command to the code that answers it; MessageManager runs the runnable inline for
 * SYNCHRONIZED tasks and on its thread pool for ASYNCHRONIZED ones.
 */
package com.baidu.adp.framework.task;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;

/** Work done in the app for a custom command: at once on the caller's thread, or on a worker. */
public class CustomMessageTask extends MessageTask {
    public enum TASK_TYPE {
        SYNCHRONIZED, ASYNCHRONIZED
    }

    /**
     * Returning null means no reply is dispatched.
     */
    public interface CustomRunnable<T> {
        CustomResponsedMessage<?> run(CustomMessage<T> message);
    }

    private final CustomRunnable<?> mRunnable;
    /**
     * The pool is the default; SYNCHRONIZED makes the work finish before sendMessage returns.
     */
    private TASK_TYPE mType = TASK_TYPE.ASYNCHRONIZED;

    public CustomMessageTask(int cmd, CustomRunnable<?> runnable) {
        super(cmd);
        mRunnable = runnable;
    }

    public CustomRunnable<?> getRunnable() {
        return mRunnable;
    }

    public TASK_TYPE getType() {
        return mType;
    }

    public void setType(TASK_TYPE type) {
        mType = type;
    }
}
