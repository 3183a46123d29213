package com.baidu.tbadk;

import android.app.Activity;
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
import com.baidu.tbadk.core.util.UtilHelper;

/**
 * Base of the app's screens: a page context and tag, listeners that go with the page, skin
 * changes, toasts, and the page's enter and close animations.
 */
public class BaseActivity<T> extends Activity implements View.OnClickListener {
    private final BdUniqueId mUniqueId = BdUniqueId.gen();
    private TbPageContext<T> mPageContext;
    protected int mSkinType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterExitAnimation();
    }

    @SuppressWarnings("unchecked")
    public TbPageContext<T> getPageContext() {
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
        registerListener(listener.getCmd(), listener);
    }

    public void registerListener(int cmd, MessageListener<?> listener) {
        if (listener.getTag() == null) {
            listener.setTag(mUniqueId);
        }
        MessageManager.getInstance().registerListener(cmd, listener);
    }

    public void sendMessage(Message<?> message) {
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
        if (skinType != mSkinType) {
            mSkinType = skinType;
            onChangeSkinType(skinType);
        }
    }

    protected void onChangeSkinType(int skinType) {
        getLayoutMode().setNightMode(skinType == 1);
    }

    /** Pages here have no swipe-back layout: nothing to turn on or off. */
    public void setSwipeBackEnabled(boolean enabled) {
    }

    public void setActivityBgTransparent() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void enterExitAnimation() {
        ActivityPendingTransitionFactory.enterExitAnimation(getPageContext(), 1);
    }

    public void closeAnimation() {
        ActivityPendingTransitionFactory.closeAnimation(getPageContext(), 1);
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        closeAnimation();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance().unRegisterListener(mUniqueId);
        super.onDestroy();
    }
}
