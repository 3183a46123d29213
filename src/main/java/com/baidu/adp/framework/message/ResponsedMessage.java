/*
 * Carries what listeners read about a reply: its command, error state and the request it answers.
 */
package com.baidu.adp.framework.message;

/** Base of every reply: its command, an error code and text, and the request it answers. */
public abstract class ResponsedMessage<T> {
    private final int mCmd;
    /**
     * Zero means success; any other value makes hasError true, as does the -1 NetTransport sets on
     * a network failure.
     */
    private int mError;
    private String mErrorString;
    /**
     * Set before dispatch and read by MessageManager.deliver to pick self listeners; for socket
     * replies it is the SocketMessage frame, whose extra is the NetMessage.
     */
    private Message<?> mOrginalMessage;

    public ResponsedMessage(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public int getError() {
        return mError;
    }

    public void setError(int error) {
        mError = error;
    }

    public String getErrorString() {
        return mErrorString;
    }

    public void setErrorString(String errorString) {
        mErrorString = errorString;
    }

    public boolean hasError() {
        return mError != 0;
    }

    public Message<?> getOrginalMessage() {
        return mOrginalMessage;
    }

    public void setOrginalMessage(Message<?> message) {
        mOrginalMessage = message;
    }

    public abstract T getData();
}
