/*
 * Request for an in-app custom command, carrying one value of any type that its CustomRunnable
 * reads through getData; the value can be given at construction or set later.
 */
package com.baidu.adp.framework.message;

public class CustomMessage<T> extends Message<T> {
    private T mData;

    public CustomMessage(int cmd) {
        super(cmd);
    }

    public CustomMessage(int cmd, T data) {
        super(cmd);
        mData = data;
    }

    @Override
    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
