/*
 * Gives a fragment the helpers of its host page: the page context and toasts come from the host
 * BaseFragmentActivity, while the loading overlay and the unique id are its own. The host must be
 * a BaseFragmentActivity, since getBaseFragmentActivity casts to it.
 */
package com.baidu.tbadk.core;

import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.loading.LoadingView;

/** A page part hosted by a BaseFragmentActivity: its own tag, loading overlay and skin; onPrimary when its tab shows. */
public class BaseFragment extends Fragment implements View.OnClickListener {
    private final BdUniqueId mUniqueId = BdUniqueId.gen();
    private LoadingView mLoadingView;

    public BaseFragmentActivity getBaseFragmentActivity() {
        // Throws ClassCastException when the host is any other activity, and gives null before
        // attach or after detach.
        return (BaseFragmentActivity) getActivity();
    }

    public TbPageContext<BaseFragmentActivity> getPageContext() {
        // Messages sent through this context carry the activity's id, not this fragment's
        // mUniqueId.
        return getBaseFragmentActivity().getPageContext();
    }

    public BdUniqueId getUniqueId() {
        return mUniqueId;
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            UtilHelper.showToast(getActivity(), text);
        }
    }

    /** Lays a spinner over the container; dim darkens what is under it, topOffset places it (0 centres). */
    public void showLoadingView(View container, boolean dim, int topOffset) {
        // One LoadingView is made on first use with the current activity and reused by later
        // calls.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getActivity());
        }
        mLoadingView.setLayoutMargin(topOffset);
        mLoadingView.attachView(container, dim);
    }

    public void hideLoadingView(View container) {
        // Does nothing if the overlay was never shown or no container is given.
        if (mLoadingView != null && container != null) {
            mLoadingView.detachView(container);
        }
    }

    /** Its tab became the one shown. */
    public void onPrimary() {
    }

    public void onChangeSkinType(int skinType) {
    }

    @Override
    public void onClick(View v) {
    }
}
