/*
 * Builds and drives the emotion center screen. It shows a pull-to-refresh list whose headers are a
 * banner, a forum block and a change view, followed by a title row and package items, plus a
 * bottom bar that either opens the making flow or shows making progress. The owner fills the list
 * with setCenterData for the first or a refreshed page and with updatePackageList for later pages.
 * It switches the bottom bar with showNormalEntry, showCreatingState and showCompleteState. Rights
 * read from the first response decide whether a tap on the entry opens an options popup, whose
 * choices come back to this class as the popup's listener.
 */
package com.baidu.tieba.faceshop.emotioncenter.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.NetworkHelper;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.FaceGroupMakeActivityConfig;
import com.baidu.tbadk.core.dialog.CommonAlertDialog;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.SkinHelper;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.core.view.PbListView;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tbadk.core.view.PullView;
import com.baidu.tbadk.loading.LoadingView;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.faceshop.emotioncenter.EmotionCenterView;
import com.baidu.tieba.faceshop.emotioncenter.adapter.EmotionCenterListAdapter;
import com.baidu.tieba.faceshop.emotioncenter.data.EmotionCenterData;
import com.baidu.tieba.faceshop.emotioncenter.popup.EmotionMorePopup;
import com.baidu.tieba.faceshop.emotioncenter.popup.OnOptionClickListener;

import java.util.ArrayList;

public class EmotionCenterPage implements View.OnClickListener, OnOptionClickListener {
    private EmotionCenterData centerData;
    private EmotionMorePopup dialog;
    private BdTypeListView mListView;
    private PullRefreshView mPullView;
    private PbListView pageLoadView;
    private TbPageContext mPageContext = null;
    private Animation clickRotateAnimation = null;
    private RelativeLayout mRootView = null;
    private NoNetworkView noNetworkView = null;
    private EmotionCenterView bannerView = null;
    private EmotionCenterForumView forumView = null;
    private EmotionCenterListAdapter listAdapter = null;
    private EmotionCenterChangeView changeView = null;
    private RelativeLayout makeLayout = null;
    private LinearLayout makeButton = null;
    private ImageView makeIcon = null;
    private ImageView refreshIcon = null;
    private TextView makeText = null;
    private View makeEntry = null;
    private TextView makeButtonText = null;
    /**
     * isFirstLoad gates a one-time read of packageType and bazhuMessage in setCenterData, so later
     * responses never change them. With packageType 0, entry taps go straight to
     * onSecondOptionClick. With 1, the first popup option opens the maker with the flag set. Any
     * other nonzero value makes the first option show the bazhuMessage dialog.
     */
    private boolean isFirstLoad = true;
    private int packageType = 0;
    private String bazhuMessage = "";
    /**
     * Non-null only while a loading overlay is attached; hideLoadingView checks for null, so
     * repeated calls do nothing.
     */
    private LoadingView loadingView = null;

    public EmotionCenterPage(TbPageContext tbPageContext, BdUniqueId bdUniqueId) {
        this.mPageContext = tbPageContext;
        // Every lookup below searches this inflated layout, so inflation must come first.
        this.mRootView = (RelativeLayout) LayoutInflater.from(this.mPageContext.getPageActivity()).inflate(2130903633, (ViewGroup) null);
        this.noNetworkView = new NoNetworkView(this.mPageContext.getPageActivity());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The no-network bar is hidden
        // (8 is View.GONE) only when the network is up at construction time.
        this.noNetworkView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        if (NetworkHelper.isNetworkAvailable()) {
            this.noNetworkView.setVisibility(8);
        }
        this.mRootView.addView(this.noNetworkView);
        this.mListView = (BdTypeListView) this.mRootView.findViewById(2131692329);
        this.mListView.setDivider(null);
        this.mPullView = new PullRefreshView(this.mPageContext);
        // The pull view is tagged with the caller's id; setListPullRefreshListener attaches the
        // refresh handler later.
        this.mPullView.setTag(bdUniqueId);
        this.mListView.setPullRefresh(this.mPullView);
        this.pageLoadView = new PbListView(this.mPageContext.getPageActivity());
        this.pageLoadView.createView();
        this.bannerView = new EmotionCenterView(this.mPageContext);
        this.bannerView.getView().setVisibility(8);
        this.forumView = new EmotionCenterForumView(this.mPageContext);
        this.forumView.setVisibility(8);
        this.listAdapter = new EmotionCenterListAdapter(this.mPageContext, this.mListView);
        this.changeView = new EmotionCenterChangeView(this.mPageContext);
        this.changeView.setVisibility(8);
        // Header order fixes the on-screen order: banner, forum, change view. All three start
        // GONE, and setCenterData reveals each one once it has data.
        this.mListView.addHeaderView(this.bannerView.getView());
        this.mListView.addHeaderView(this.forumView);
        this.mListView.addHeaderView(this.changeView);
        // makeEntry and makeLayout are looked up with the same id, so both fields hold the same
        // view: the normal bottom entry, whose tap goes to onClick.
        this.makeEntry = this.mRootView.findViewById(2131692330);
        this.makeLayout = (RelativeLayout) this.mRootView.findViewById(2131692330);
        this.makeText = (TextView) this.mRootView.findViewById(2131692000);
        this.makeIcon = (ImageView) this.mRootView.findViewById(2131691999);
        this.makeEntry.setOnClickListener(this);
        this.makeButton = (LinearLayout) this.mRootView.findViewById(2131692332);
        this.makeButton.setClickable(false);
        this.makeButton.setOnClickListener(this);
        this.makeButton.setVisibility(8);
        this.refreshIcon = (ImageView) this.mRootView.findViewById(2131692002);
        this.makeButtonText = (TextView) this.mRootView.findViewById(2131692333);
        // The loading overlay stays until setCenterData receives non-null data.
        showLoadingView();
    }

    /**
     * Each call creates and attaches a fresh LoadingView and overwrites the field, so
     * hideLoadingView can detach only the latest one.
     */
    public void showLoadingView() {
        if (this.mPageContext != null && this.mRootView != null) {
            this.loadingView = new LoadingView(this.mPageContext.getPageActivity());
            this.loadingView.attachView(this.mRootView, false);
            this.loadingView.onChangeSkinType();
        }
    }

    public void hideLoadingView() {
        if (this.loadingView != null) {
            this.loadingView.dettachView(this.mRootView);
            this.loadingView = null;
        }
    }

    public ViewGroup getRootView() {
        return this.mRootView;
    }

    public View getNoNetworkView() {
        return this.noNetworkView;
    }

    /**
     * Pushes one changed package to both places it can appear, the change view and the list
     * adapter; a null package is ignored.
     */
    public void refreshPackage(EmotionPackageData emotionPackageData) {
        if (emotionPackageData != null) {
            if (this.changeView != null) {
                this.changeView.updatePackage(emotionPackageData);
            }
            if (this.listAdapter != null) {
                this.listAdapter.updatePackage(emotionPackageData);
            }
        }
    }

    /**
     * A null argument is ignored and leaves the loading view up. Otherwise the adapter rows are
     * replaced, not appended: a title row followed by one item per package, so three packages give
     * four rows. An empty package_list keeps the old rows but still notifies the adapter.
     */
    public void setCenterData(EmotionCenterData emotionCenterData) {
        if (emotionCenterData != null) {
            hideLoadingView();
            // The change view loads its own data only while its list is empty, so later refreshes
            // don't reload it.
            if (ListUtils.isEmpty(this.changeView.getDataList())) {
                this.changeView.refreshData();
                this.changeView.setVisibility(0);
            }
            this.centerData = emotionCenterData;
            // Creator rights and message are only taken from the first response
            if (this.isFirstLoad) {
                this.packageType = com.baidu.adp.lib.parse.NumberParser.toInt(emotionCenterData.is_bazhu, 0);
                this.bazhuMessage = emotionCenterData.bazhu_message;
                this.isFirstLoad = false;
            }
            if (emotionCenterData.banner != null) {
                this.bannerView.getView().setVisibility(0);
                // Pending loads for this page are cancelled before the new banner data is set, and
                // release is called after it.
                this.bannerView.onCancelLoad(this.mPageContext.getUniqueId());
                this.bannerView.setData(new com.baidu.tieba.faceshop.emotioncenter.data.EmotionBannerData(emotionCenterData.banner));
                this.bannerView.release();
            }
            if (emotionCenterData.forum != null) {
                this.forumView.setVisibility(0);
                this.forumView.setData(emotionCenterData.forum);
            }
            if (!ListUtils.isEmpty(emotionCenterData.package_list)) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(new com.baidu.tieba.faceshop.emotioncenter.data.EmotionTitleData());
                for (EmotionPackageData emotionPackageData : emotionCenterData.package_list) {
                    com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData itemData = new com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData();
                    itemData.packageData = emotionPackageData;
                    arrayList.add(itemData);
                }
                this.listAdapter.setDatas(arrayList);
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for later pages. Items are appended without a second title row, and centerData is
     * replaced by the latest page.
     */
    public void updatePackageList(EmotionCenterData emotionCenterData) {
        if (emotionCenterData != null) {
            this.centerData = emotionCenterData;
            if (!ListUtils.isEmpty(this.centerData.package_list)) {
                ArrayList arrayList = new ArrayList();
                for (EmotionPackageData emotionPackageData : emotionCenterData.package_list) {
                    com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData itemData = new com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData();
                    itemData.packageData = emotionPackageData;
                    arrayList.add(itemData);
                }
                this.listAdapter.appendDatas(arrayList);
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of the three show*State methods first closes an open popup, then toggles makeEntry and
     * makeButton so that exactly one of them is visible.
     */
    public void showNormalEntry() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        stopAnimation();
        this.makeButton.setVisibility(8);
        this.makeEntry.setVisibility(0);
    }

    /**
     * While making runs, the icon spins and the button is not clickable. showCompleteState stops
     * the spin, swaps the icon and text and makes the button clickable, so a tap then opens the
     * maker.
     */
    public void showCreatingState() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        startAnimation();
        this.makeButton.setVisibility(0);
        this.makeEntry.setVisibility(8);
        SkinHelper.setBackgroundColor(this.makeButton, 2131558931);
        SkinHelper.setImageResource(this.refreshIcon, 2130839105);
        SkinHelper.setTextColor(this.makeButtonText, 2131559044);
        this.makeButtonText.setText(2131231655);
        this.makeButton.setClickable(false);
    }

    public void showCompleteState() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        stopAnimation();
        this.makeButton.setVisibility(0);
        this.makeEntry.setVisibility(8);
        SkinHelper.setBackgroundColor(this.makeButton, 2131558931);
        SkinHelper.setImageResource(this.refreshIcon, 2130839103);
        SkinHelper.setTextColor(this.makeButtonText, 2131558608);
        this.makeButtonText.setText(2131231616);
        this.makeButton.setClickable(true);
    }

    /**
     * Built once and reused. The linear interpolator gives an even rotation speed, and fillAfter
     * keeps the last frame until stopAnimation clears it.
     */
    private Animation getClickRotateAnimation() {
        if (this.clickRotateAnimation == null) {
            this.clickRotateAnimation = AnimationUtils.loadAnimation(this.mPageContext.getPageActivity(), 2130968705);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            this.clickRotateAnimation.setInterpolator(linearInterpolator);
            this.clickRotateAnimation.setFillAfter(true);
        }
        return this.clickRotateAnimation;
    }

    public void startAnimation() {
        if (this.refreshIcon != null) {
            this.refreshIcon.startAnimation(getClickRotateAnimation());
        }
    }

    public void stopAnimation() {
        if (this.refreshIcon != null) {
            this.refreshIcon.clearAnimation();
        }
    }

    public int getPackageType() {
        return this.packageType;
    }

    public void completePullRefresh() {
        this.mListView.completePullRefresh();
    }

    public void setListPullRefreshListener(PullView.OnPullRefreshListener listener) {
        this.mPullView.setListPullRefreshListener(listener);
    }

    /**
     * Attaches the footer only when it has no parent, so it is never added twice, then sets its
     * text and calls endLoadData.
     */
    public void showNextPageLoading() {
        if (this.pageLoadView != null) {
            if (this.pageLoadView.getView().getParent() == null) {
                this.mListView.setNextPage(this.pageLoadView);
            }
            this.pageLoadView.setText(this.mPageContext.getResources().getString(2131232412));
            this.pageLoadView.endLoadData();
        }
    }

    /**
     * Uses the same attach-once step as showNextPageLoading, then puts the footer into its loading
     * state with prepareLoad and startLoadData.
     */
    public void showLoadMoreComplete() {
        if (this.pageLoadView != null) {
            if (this.pageLoadView.getView().getParent() == null) {
                this.mListView.setNextPage(this.pageLoadView);
            }
            this.pageLoadView.prepareLoad();
            this.pageLoadView.startLoadData();
        }
    }

    /**
     * Passing null detaches the footer; both show methods attach it again whenever it has no
     * parent.
     */
    public void hideNextPage() {
        if (this.pageLoadView != null) {
            this.pageLoadView.endLoadData();
        }
        this.mListView.setNextPage(null);
    }

    public void setOnSrollToBottomListener(BdListView.OnScrollToBottomListener listener) {
        this.mListView.setOnSrollToBottomListener(listener);
    }

    /**
     * Reapplies colors to the views this page owns, and notifies the adapter so rows redraw.
     * makeLayout first gets a color and then setSkinBackground, so the later call decides its
     * final background.
     */
    public void onChangeSkinType(int skinType) {
        this.pageLoadView.setLineColor(2131558928);
        this.pageLoadView.changeSkin(skinType);
        this.mPullView.onSkinChanged(skinType);
        this.listAdapter.notifyDataSetChanged();
        SkinHelper.setBackgroundColor(this.makeLayout, 2131558931);
        this.mListView.setBackgroundColor(SkinHelper.getColor(2131558931));
        SkinHelper.setBackgroundColor(this.mRootView, 2131558931);
        this.noNetworkView.onChangeSkinType(this.mPageContext, skinType);
        if (this.forumView != null) {
            this.forumView.changeSkinType(skinType);
        }
        if (this.makeLayout != null) {
            SkinHelper.setSkinBackground(this.makeLayout, 2131558944, skinType);
        }
        if (this.makeText != null) {
            SkinHelper.setSkinTextColor(this.makeText, 2131559044, skinType);
        }
        if (this.makeIcon != null) {
            SkinHelper.setImageResource(this.makeIcon, 2130839085);
        }
        if (this.makeButton != null) {
            SkinHelper.setSkinBackground(this.makeButton, 2131558944, skinType);
        }
        if (this.refreshIcon != null) {
            SkinHelper.setImageResource(this.refreshIcon, 2130839105);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on makeButton always opens the maker, passing whether packageType is 1. A tap on
        // makeEntry does nothing until some page data has arrived.
        if (view != this.makeEntry) {
            if (view == this.makeButton) {
                MessageManager.getInstance().sendMessage(new CustomMessage(2002001, new FaceGroupMakeActivityConfig(this.mPageContext.getPageActivity(), this.packageType == 1, 25021)));
            }
        } else if (this.centerData != null) {
            if (this.packageType != 0) {
                if (this.dialog == null) {
                    this.dialog = new EmotionMorePopup(this.mPageContext.getPageActivity(), this.packageType);
                    this.dialog.setOptionListener(this);
                }
                // The popup is created once and reused, but its skin is reapplied on every show.
                this.dialog.applySkin(TbadkCoreApplication.getInst().getSkinType());
                // Lift the popup above the area below the visible display frame
                Rect rect = new Rect();
                this.mPageContext.getPageActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL. The y offset is the height of
                // the decor view below the visible frame: a decor height of 1920 and rect.bottom
                // of 1776 lift the popup 144 pixels.
                this.dialog.showAtLocation(this.mRootView, 81, 0, this.mPageContext.getPageActivity().getWindow().getDecorView().getHeight() - rect.bottom);
                return;
            }
            // With packageType 0 no popup appears, and the tap acts like the second option.
            onSecondOptionClick();
        }
    }

    @Override
    public void onFirstOptionClick() {
        if (this.packageType == 1) {
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, new FaceGroupMakeActivityConfig(this.mPageContext.getPageActivity(), true, 25021)));
        } else if (!TextUtils.isEmpty(this.bazhuMessage)) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this.mPageContext.getPageActivity());
            alertDialog.setMessage(this.bazhuMessage);
            alertDialog.setPositiveButton(2131231413, new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonAlertDialog clickedDialog) {
                    clickedDialog.dismiss();
                }
            });
            alertDialog.setNegativeButton(2131231268, new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonAlertDialog clickedDialog) {
                    clickedDialog.dismiss();
                }
            });
            alertDialog.create(this.mPageContext).show();
        }
    }

    @Override
    public void onSecondOptionClick() {
        // Opens the maker through the constructor that takes no boolean flag.
        MessageManager.getInstance().sendMessage(new CustomMessage(2002001, new FaceGroupMakeActivityConfig(this.mPageContext.getPageActivity(), 25021)));
    }

    public EmotionCenterChangeView getChangeView() {
        return this.changeView;
    }
}
