/*
 * Every page built on it gets a lazily made page context bound to its own unique id;
 * registerListener tags listeners with that id so onDestroy can drop them all at once. onResume
 * compares the application's skin type with the one last applied and calls onChangeSkinType only
 * on a change, and onCreate and finish play the page's enter and close transitions.
 */
package com.baidu.tbadk.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.adp.framework.message.Message;
import com.baidu.tbadk.ActivityPendingTransitionFactory;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.UtilHelper;

/** The FragmentActivity form of BaseActivity: page context and tag, listeners, skin, toasts. */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    private final BdUniqueId mUniqueId = BdUniqueId.gen();
    private TbPageContext<BaseFragmentActivity> mPageContext;
    /**
     * Starts at -1, so the first onResume calls onChangeSkinType unless the application reports
     * -1.
     */
    protected int mSkinType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that layouts inflated from then on pass through the
        // LayoutMode factory; setFactory2 throws if the inflater already has a factory.
        LayoutMode.install(getLayoutInflater());
        super.onCreate(savedInstanceState);
        ActivityPendingTransitionFactory.enterExitAnimation(getPageContext(), 1);
    }

    public TbPageContext<BaseFragmentActivity> getPageContext() {
        if (mPageContext == null) {
            mPageContext = new TbPageContext<>(this, this, mUniqueId);
        }
        return mPageContext;
    }

    public BdUniqueId getUniqueId() {
        return mUniqueId;
    }

    public LayoutMode getLayoutMode() {
        return getPageContext().getLayoutMode();
    }

    public void registerListener(MessageListener<?> listener) {
        // A listener that already has a tag keeps it, and is then not removed by the
        // unRegisterListener(mUniqueId) in onDestroy.
        if (listener.getTag() == null) {
            listener.setTag(mUniqueId);
        }
        MessageManager.getInstance().registerListener(listener.getCmd(), listener);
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
        int skinType = TbadkCoreApplication.getInst().getSkinType();
        if (skinType != mSkinType) {
            mSkinType = skinType;
            onChangeSkinType(skinType);
        }
    }

    protected void onChangeSkinType(int skinType) {
        // Only sets the flag; views change colour when LayoutMode.onModeChanged is run over them.
        getLayoutMode().setNightMode(skinType == SkinManager.NIGHT);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityPendingTransitionFactory.closeAnimation(getPageContext(), 1);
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
