package com.baidu.tieba.memberCenter.tail.util;

/**
 * Single result hook for TailModel replies: error flag, message and payload.
 */
public interface TailCallback<T> {
    void onResult(boolean hasError, String errorInfo, T data);
}
