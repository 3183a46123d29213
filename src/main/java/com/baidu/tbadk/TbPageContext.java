/*
 * Bundles what page code needs: the activity for resources, strings and toasts, the typed original
 * page, a LayoutMode of its own, and the page's id. sendMessage stamps that id on every message
 * sent through it.
 */
package com.baidu.tbadk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.Message;
import com.baidu.tbadk.core.LayoutMode;
import com.baidu.tbadk.core.util.UtilHelper;

/** A handle to one page: its activity, its typed owner and its tag. */
public class TbPageContext<T> {
    private final T mOrignalPage;
    private final Activity mActivity;
    private final BdUniqueId mUniqueId;
    /**
     * One per context; BaseActivity reaches it through getLayoutMode to set night mode.
     */
    private final LayoutMode mLayoutMode = new LayoutMode();

    public TbPageContext(T orignalPage, Activity activity, BdUniqueId uniqueId) {
        mOrignalPage = orignalPage;
        mActivity = activity;
        mUniqueId = uniqueId;
    }

    public Activity getPageActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    public T getOrignalPage() {
        return mOrignalPage;
    }

    public LayoutMode getLayoutMode() {
        return mLayoutMode;
    }

    public BdUniqueId getUniqueId() {
        return mUniqueId;
    }

    /** Sends a message tagged with this page. */
    public void sendMessage(Message<?> message) {
        // A null message is ignored; otherwise its tag is overwritten with this page's id.
        if (message != null) {
            message.setTag(mUniqueId);
            MessageManager.getInstance().sendMessage(message);
        }
    }

    public void showToast(String text) {
        UtilHelper.showToast(mActivity, text);
    }
}
