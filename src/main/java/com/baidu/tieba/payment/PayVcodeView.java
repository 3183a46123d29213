/*
 * Inflates the pay vcode layout into its activity, caches the widgets it needs and hands them out
 * through getters, so the activity owns behavior while this class owns lookup and styling. Skin
 * colors are applied once on creation and again through onChangeSkinType, and the web view is set
 * up to run JavaScript without a horizontal scroll bar.
 */
package com.baidu.tieba.payment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.adp.base.BaseView;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.coreExtra.view.BaseWebView;
import com.baidu.tieba.R;

@SuppressLint("ResourceAsColor")
public class PayVcodeView extends BaseView<PayVcodeActivity> {
    private BaseWebView mWebView;
    private ViewGroup mRootView = null;
    private TextView mSubmitButton = null;
    private TextView mTipText = null;
    private View mPlaceholderView = null;
    private ViewGroup mBottomContainer = null;
    private ProgressBar mProgress = null;
    /**
     * The same activity as the constructor argument; it is used for view lookup and for the layout
     * mode on skin changes.
     */
    private PayVcodeActivity mActivity = null;

    public PayVcodeView(PayVcodeActivity activity) {
        super(activity.getPageContext());
        this.mActivity = activity;
        // The layout must be set before initViews, because every findViewById there would
        // otherwise return null.
        this.mActivity.setContentView(R.layout.pay_vcode_activity);
        initViews(this.mActivity);
    }

    private void initViews(PayVcodeActivity activity) {
        this.mRootView = (ViewGroup) this.mActivity.findViewById(R.id.pay_vcode_root);
        this.mSubmitButton = (TextView) this.mActivity.findViewById(R.id.pay_submit_button);
        SkinManager.setBackgroundResource(this.mSubmitButton, R.drawable.pay_submit_button_bg);
        SkinManager.setViewTextColor(this.mSubmitButton, R.color.member_pay_buy_text_s, 1);
        this.mWebView = (BaseWebView) activity.findViewById(R.id.pay_vcode_webview);
        this.mTipText = (TextView) activity.findViewById(R.id.pay_vcode_tip);
        this.mPlaceholderView = activity.findViewById(R.id.pay_vcode_placeholder);
        this.mBottomContainer = (ViewGroup) activity.findViewById(R.id.pay_vcode_bottom);
        this.mProgress = (ProgressBar) activity.findViewById(R.id.pay_vcode_progress);
        // Hides the horizontal scroll bar, and the style below draws scroll bars over the content
        // at the view's edge instead of reserving space for them.
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setHorizontalScrollbarOverlay(false);
        this.mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Without JavaScript enabled the loaded page cannot run scripts, so it cannot raise
        // prompts at all.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public TextView getSubmitButton() {
        return this.mSubmitButton;
    }

    public TextView getTipText() {
        return this.mTipText;
    }

    public BaseWebView getWebView() {
        return this.mWebView;
    }

    /**
     * A hidden tip is GONE, so it gives up its layout space.
     */
    public void setTipVisible(boolean visible) {
        this.mTipText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onChangeSkinType(int skinType) {
        // Applies the activity's current layout mode to the whole tree first, then re-colors the
        // tip with the new skinType; the submit button text keeps the fixed 1 argument also used
        // in initViews.
        this.mActivity.getLayoutMode().onModeChanged(this.mRootView);
        SkinManager.setViewTextColor(this.mTipText, R.color.cp_cont_d, skinType);
        SkinManager.setBackgroundResource(this.mSubmitButton, R.drawable.pay_submit_button_bg);
        SkinManager.setViewTextColor(this.mSubmitButton, R.color.member_pay_buy_text_s, 1);
    }

    public View getPlaceholderView() {
        return this.mPlaceholderView;
    }

    public ViewGroup getBottomContainer() {
        return this.mBottomContainer;
    }

    public void setProgressVisible(boolean visible) {
        this.mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
