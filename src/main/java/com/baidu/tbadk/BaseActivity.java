/*
 * Every page gets a unique id when it is created. The id tags the page context, outgoing messages
 * and registered listeners, and onDestroy uses it to drop all of the page's listeners at once. The
 * page context is built lazily on first use. Each resume checks the skin type and calls
 * onChangeSkinType only when the type differs from the one last applied. The loading and
 * net-refresh overlays are created once and attached to whatever container a caller passes. finish
 * plays the close animation after super.finish.
 */
package com.baidu.tbadk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.adp.framework.message.Message;
import com.baidu.tbadk.core.LayoutMode;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.loading.LoadingView;
import com.baidu.tbadk.loading.NetRefreshView;

/**
 * Base of the app's screens: a page context and tag, listeners that go with the page, skin
 * changes, toasts, and the page's enter and close animations.
 */
public class BaseActivity<T> extends Activity implements View.OnClickListener {
    private final BdUniqueId mUniqueId = BdUniqueId.gen();
    private TbPageContext<T> mPageContext;
    /**
     * Starts at -1, so the first onResume applies the current skin unless that skin type is also
     * -1.
     */
    protected int mSkinType = -1;
    /** The swipe-to-close frame; pages here sit in none. */
    protected com.baidu.adp.widget.SwipeBackLayout mSwipeBackLayout;
    protected ProgressDialog mWaitingDialog;
    private LoadingView mLoadingView;
    private NetRefreshView mNetRefreshView;
    /**
     * Stays 0 until setNetRefreshViewTopMargin is called; it is read on each showNetRefreshView.
     */
    private int mNetRefreshTopMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed on the inflater before super.onCreate, ahead of any layout inflation by this
        // page.
        LayoutMode.install(getLayoutInflater());
        super.onCreate(savedInstanceState);
        // The enter animation is set during onCreate with type 1, the slide-in.
        enterExitAnimation();
    }

    @SuppressWarnings("unchecked")
    public TbPageContext<T> getPageContext() {
        // Built on the first call rather than in the constructor; the unchecked cast assumes the
        // subclass really is a T.
        if (mPageContext == null) {
            mPageContext = new TbPageContext<>((T) this, this, mUniqueId);
        }
        return mPageContext;
    }

    public BdUniqueId getUniqueId() {
        return mUniqueId;
    }

    public Activity getActivity() {
        return this;
    }

    public LayoutMode getLayoutMode() {
        return getPageContext().getLayoutMode();
    }

    public void registerListener(MessageListener<?> listener) {
        // Registers the listener under its own command.
        registerListener(listener.getCmd(), listener);
    }

    public void registerListener(int cmd, MessageListener<?> listener) {
        // An existing tag is kept. Only untagged listeners get this page's id, which is the id
        // onDestroy unregisters by.
        if (listener.getTag() == null) {
            listener.setTag(mUniqueId);
        }
        MessageManager.getInstance().registerListener(cmd, listener);
    }

    public void sendMessage(Message<?> message) {
        // Goes through the page context, which tags the message with this page's id.
        getPageContext().sendMessage(message);
    }

    public void showToast(String text) {
        UtilHelper.showToast(this, text);
    }

    public void showToast(int resId) {
        UtilHelper.showToast(this, resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeSkinType(TbadkCoreApplication.getInst().getSkinType());
    }

    public void changeSkinType(int skinType) {
        // Repeated calls with the same type are ignored; for example, two resumes in day mode
        // apply the skin only once.
        if (skinType != mSkinType) {
            mSkinType = skinType;
            onChangeSkinType(skinType);
        }
    }

    protected void onChangeSkinType(int skinType) {
        // Keeps the page's LayoutMode night flag in step with the skin; an override that skips
        // super leaves the flag unchanged.
        getLayoutMode().setNightMode(skinType == SkinManager.NIGHT);
    }

    public void showLoadingView(View container) {
        showLoadingView(container, false, 0);
    }

    /** Lays a spinner over the container; dim darkens what is under it, topOffset places it (0 centres). */
    public void showLoadingView(View container, boolean dim, int topOffset) {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        // The margin is set on every show, so a later call with 0 undoes an earlier offset.
        mLoadingView.setLayoutMargin(topOffset);
        mLoadingView.attachView(container, dim);
    }

    public void hideLoadingView(View container) {
        if (mLoadingView != null) {
            mLoadingView.detachView(container);
        }
    }

    /** Where the next showNetRefreshView puts its message (0 centres it). */
    public void setNetRefreshViewTopMargin(int topMargin) {
        mNetRefreshTopMargin = topMargin;
    }

    /** Lays a load-failed message with a refresh button over the container; the button calls onNetRefreshButtonClicked. */
    public void showNetRefreshView(View container, String text, boolean dim) {
        // Created on first use and reused for every container afterwards.
        if (mNetRefreshView == null) {
            mNetRefreshView = new NetRefreshView(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNetRefreshButtonClicked();
                }
            });
        }
        // Margin and text are set again on each show from the current values.
        mNetRefreshView.setLayoutMargin(mNetRefreshTopMargin);
        mNetRefreshView.setSubText(text);
        mNetRefreshView.attachView(container, dim);
        mNetRefreshView.showRefreshButton();
    }

    public void hideNetRefreshView(View container) {
        if (mNetRefreshView != null) {
            mNetRefreshView.detachView(container);
        }
    }

    /** The refresh button of the net refresh view was tapped. */
    protected void onNetRefreshButtonClicked() {
    }

    public void showLoadingDialog(String text) {
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
        }
        mWaitingDialog.setMessage(text);
        // Skipped while the page is finishing; the dialog is still created and its text is still
        // set.
        if (!isFinishing()) {
            mWaitingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        // Does nothing when no dialog exists or the dialog is already hidden.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    /** Pages here have no swipe-back layout: nothing to turn on or off. */
    public void setSwipeBackEnabled(boolean enabled) {
    }

    /** Whether the page keeps the swipe-back gesture to itself; with no swipe-back layout, nothing asks. */
    public boolean shouldInterceptBack() {
        return true;
    }

    /** Hides the system bars until swiped in (immersive sticky) when use is true. */
    public void setUseStyleImmersiveSticky(boolean use) {
        if (use) {
            // Nothing happens when use is false; flags set earlier stay in place.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void setActivityBgTransparent() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void enterExitAnimation() {
        // Always type 1, so every page slides in unless a subclass overrides this method.
        ActivityPendingTransitionFactory.enterExitAnimation(getPageContext(), 1);
    }

    public void closeAnimation() {
        ActivityPendingTransitionFactory.closeAnimation(getPageContext(), 1);
    }

    public void closeActivity() {
        finish();
    }

    /** Focuses the view and brings up the soft keyboard once the window is ready. */
    public void ShowSoftKeyPadDelay(final View view) {
        view.requestFocus();
        // Focus is requested at once; only the keyboard call waits 200 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .showSoftInput(view, 0);
            }
        }, 200);
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect when it is called right after finish, which is
        // why it follows super.finish.
        super.finish();
        closeAnimation();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Drops every listener tagged with this page's id before the activity is destroyed.
        MessageManager.getInstance().unRegisterListener(mUniqueId);
        super.onDestroy();
    }
}
