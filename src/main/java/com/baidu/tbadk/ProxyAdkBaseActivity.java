/*
 * Adds progress helpers that show and hide the shared loading view over the window's content view,
 * android.R.id.content.
 */
package com.baidu.tbadk;

/** A page of a plugin module: a BaseActivity with a progress indicator over its content. */
public class ProxyAdkBaseActivity<T> extends BaseActivity<T> {
    public void showProgressBar() {
        showLoadingView(findViewById(android.R.id.content));
    }

    public void hideProgressBar() {
        hideLoadingView(findViewById(android.R.id.content));
    }
}
