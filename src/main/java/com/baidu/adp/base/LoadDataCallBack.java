/*
 * One abstract method lets a model hand any result object back to its caller.
 */
package com.baidu.adp.base;

/** What a model calls with the data it loaded, or with null when the load failed. */
public abstract class LoadDataCallBack {
    public abstract void callBack(Object data);
}
