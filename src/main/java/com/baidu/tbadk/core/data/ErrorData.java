/*
 * A plain mutable holder: the code starts at 0 and the message at null until the setters run, and
 * nothing here checks their values.
 */
package com.baidu.tbadk.core.data;

/** A server error: its code and its text. */
public class ErrorData {
    private int error_code;
    private String error_msg;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int errorCode) {
        error_code = errorCode;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String errorMsg) {
        error_msg = errorMsg;
    }
}
