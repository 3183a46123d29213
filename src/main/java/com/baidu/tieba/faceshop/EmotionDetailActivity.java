/*
 * Shows one emoticon picture with the package it belongs to, and lets the user collect or
 * un-collect the picture, save it to the device, download the whole package and share a link to
 * it. onCreate reads the picture and package ids from the intent, builds the views and asks
 * EmotionDetailModel for the detail. The result arrives in mLoadDataCallBack, which stores it in
 * mData and fills the views. Every tap goes through onClick, which hands off to the action
 * methods; these read mData, so they do nothing useful until a load has succeeded. A
 * network-change listener retries the load while the empty view is up, and onDestroy cancels both
 * models' pending work.
 */
package com.baidu.tieba.faceshop;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.adp.base.DataCallback;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.adp.lib.convert.NumberUtils;
import com.baidu.adp.lib.util.ClipboardUtils;
import com.baidu.adp.lib.util.NetWorkChangedMessage;
import com.baidu.adp.lib.util.NetWorkStateUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.lib.util.UiUtils;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.ShareDialogConfig;
import com.baidu.tbadk.core.util.FormatUtils;
import com.baidu.tbadk.core.util.NetUtils;
import com.baidu.tbadk.core.util.SkinUtils;
import com.baidu.tbadk.core.util.StorageUtils;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.coreExtra.share.ShareData;
import com.baidu.tbadk.imageManager.ImageManagerUtils;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tbadk.img.ImageRequest;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.newfaceshop.FaceDownloadManager;
import com.baidu.tieba.newfaceshop.NewFaceGroupDownloadModel;
import com.baidu.tieba.newfaceshop.listener.FaceDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views: initUI and initPopupWindow pass this to the
 * navigation bar, containers, button and popup texts, and onClick tells the tapped view apart by
 * object identity.
 */
public class EmotionDetailActivity extends BaseActivity<EmotionDetailActivity> {
    private TbImageView mPackageCover;
    private TextView mSaveToLocalTxt;
    private TextView mDownloadButton;
    private View mDivider;
    private View mDivider2;
    private View mControllerDivider;
    private View mTopContainer;
    private View mBottomContainer;
    private View mRightFunctionContainer;
    private View mLeftFunctionContainer;
    /**
     * Detail from the last successful load. It is null before that, and a later load that returns
     * null leaves it unchanged, so the action methods keep working on the older data.
     */
    private EmotionDetailData mData;
    /**
     * Created on the first download tap and reused afterwards; onDestroy cancels its work only if
     * it exists.
     */
    private NewFaceGroupDownloadModel mDownloadModel;
    /**
     * Built once in initPopupWindow and shown from collectEmotion only for a picture that is
     * already collected; it holds the delete confirmation.
     */
    private PopupWindow mPopupWindow;
    private TextView mDeleteEmotionTxt;
    private TextView mCancelTxt;
    private TextView mDeleteTipsTxt;
    private LinearLayout mPopLayout;
    private View mPopLine1;
    private View mPopLine2;
    private NoNetworkView noNetworkView;
    private ImageView mAddEmotionImg;
    private TextView mAddEmotionTxt;
    private ImageView mSaveToLocalImg;
    private TextView mOwnerAndDownloadNum;
    private TextView mPackageName;
    private EmotionDetailImageView mEmotionImageView;
    /**
     * Picture id from the intent, -1 when absent. It is sent with pck_id to loadDetail on the
     * first load and on every retry.
     */
    private long pic_id;
    private NavigationBar mNavigationBar = null;
    private NoDataView mNoDataView = null;
    private ImageView shareImage = null;
    private View mRootView = null;
    private final String SHARE_URL = "http://tieba.baidu.com/n/interact/emoticon/";
    /**
     * Package id from the intent, -1 when absent. The download, the downloaded check and the share
     * link use it, while collecting uses the package id from the loaded data instead.
     */
    private int pck_id;
    /**
     * Created lazily by initData. It stays null if onCreate finishes early, which is why onDestroy
     * checks it.
     */
    private EmotionDetailModel mModel = null;
    /**
     * Registered in onCreate through registerListener, after the first load has already started.
     */
    final CustomMessageListener mNetworkChangedMessageListener = new CustomMessageListener(2000994) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage.getCmd() == 2000994 && (customResponsedMessage instanceof NetWorkChangedMessage)) {
                // reload the detail once the network is back and the empty view is showing
                if (!customResponsedMessage.hasError() && NetWorkStateUtils.isNetWorkAvailable() && EmotionDetailActivity.this.mNoDataView != null && EmotionDetailActivity.this.mNoDataView.getVisibility() == 0) {
                    // Hides the empty view (8 is View.GONE) and shows the loading view before
                    // reloading. A second change message that arrives during the reload then finds
                    // the empty view gone and does not start another request.
                    EmotionDetailActivity.this.mNoDataView.setVisibility(8);
                    EmotionDetailActivity.this.showLoadingView(EmotionDetailActivity.this.mRootView, false, UiUtils.getDimens(EmotionDetailActivity.this, R.dimen.ds400));
                    EmotionDetailActivity.this.mModel.loadDetail(EmotionDetailActivity.this.pic_id, EmotionDetailActivity.this.pck_id);
                }
            }
        }
    };
    /**
     * Receives every load result, both the first one from initData and the retries from the
     * network listener. It always clears the loading and empty views first. A null result then
     * brings the empty view back (0 is View.VISIBLE) and stops, leaving the earlier data and views
     * as they were.
     */
    private DataCallback mLoadDataCallBack = new DataCallback() {
        @Override
        public void onDataLoaded(Object obj) {
            EmotionDetailActivity.this.hideLoadingView(EmotionDetailActivity.this.mRootView);
            EmotionDetailActivity.this.mNoDataView.setVisibility(8);
            if (obj == null) {
                UiUtils.showToast(EmotionDetailActivity.this.getActivity(), EmotionDetailActivity.this.getResources().getString(R.string.package_detail_load_failed));
                EmotionDetailActivity.this.mNoDataView.setVisibility(0);
                return;
            }
            EmotionDetailActivity.this.mData = (EmotionDetailData) obj;
            // The big image loads only with a picture URL. The collected check at the end reads
            // pic_info.pic_id when there is picture info.
            if (EmotionDetailActivity.this.mData.pic_info != null && !TextUtils.isEmpty(EmotionDetailActivity.this.mData.pic_info.pic_url)) {
                EmotionDetailActivity.this.mEmotionImageView.loadEmotion(EmotionDetailActivity.this.mData, 10);
            }
            // Without a cover the whole top package area is hidden, so the name and count are not
            // filled in, even if the package info carries them.
            if (EmotionDetailActivity.this.mData.pck_info != null && !TextUtils.isEmpty(EmotionDetailActivity.this.mData.pck_info.cover)) {
                EmotionDetailActivity.this.mPackageCover.startLoad(EmotionDetailActivity.this.mData.pck_info.cover, 10, false);
                EmotionDetailActivity.this.mPackageName.setText(EmotionDetailActivity.this.mData.pck_info.pck_name);
                // The download field is parsed as a number with 0 as the fallback, so a missing or
                // non-numeric value shows as a zero count. The owner is read without a check, so
                // package info that has a cover must also carry an owner.
                EmotionDetailActivity.this.mOwnerAndDownloadNum.setText(String.format(EmotionDetailActivity.this.getString(R.string.forum_and_download_num), EmotionDetailActivity.this.mData.pck_info.owner.user_name, FormatUtils.formatCount(NumberUtils.toLong(EmotionDetailActivity.this.mData.pck_info.download, 0L))));
            } else {
                EmotionDetailActivity.this.mTopContainer.setVisibility(8);
            }
            // The downloaded state is looked up by the intent's pck_id as a string (pck_id 12 is
            // checked as "12"), not by the package id in the loaded data.
            if (EmotionDownloadCache.getInstance().isDownloaded(EmotionDetailActivity.this.pck_id + "")) {
                EmotionDetailActivity.this.mDownloadButton.setText(R.string.already_downloaded);
                SkinUtils.setViewTextColor(EmotionDetailActivity.this.mDownloadButton, R.color.cp_cont_d);
                // Disabling the button keeps a downloaded package from being fetched again. The
                // not-downloaded branch below restyles the button but does not re-enable it.
                EmotionDetailActivity.this.mDownloadButton.setEnabled(false);
                SkinUtils.setBackgroundColor(EmotionDetailActivity.this.mDownloadButton, R.color.transparent);
            } else {
                EmotionDetailActivity.this.mDownloadButton.setText(R.string.download);
                SkinUtils.setViewTextColor(EmotionDetailActivity.this.mDownloadButton, R.color.cp_link_tip_a);
                SkinUtils.setBackgroundResource(EmotionDetailActivity.this.mDownloadButton, R.drawable.bg_emotion_download);
            }
            // The collected branch returns early and sets the label itself. The other branch sets
            // only the icon and colour. A response without picture info counts as not collected.
            if (EmotionDetailActivity.this.mData.pic_info != null && EmotionCacheManager.getInstance().isCollected(StringUtils.string(EmotionDetailActivity.this.mData.pic_info.pic_id))) {
                SkinUtils.setImageResource(EmotionDetailActivity.this.mAddEmotionImg, R.drawable.icon_bar_collectioned);
                EmotionDetailActivity.this.mAddEmotionTxt.setText(R.string.emotion_detail_collectioned);
                SkinUtils.setViewTextColor(EmotionDetailActivity.this.mAddEmotionTxt, R.color.cp_link_tip_a);
                return;
            }
            SkinUtils.setImageResource(EmotionDetailActivity.this.mAddEmotionImg, R.drawable.icon_bar_collection_emotion);
            SkinUtils.setViewTextColor(EmotionDetailActivity.this.mAddEmotionTxt, R.color.cp_link_tip_a);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The long and int extras both default to -1, so any id that is absent reads as negative.
        this.pic_id = getIntent().getLongExtra("pic_id", -1L);
        this.pck_id = getIntent().getIntExtra("pck_id", -1);
        // finish() only schedules the close, so the page returns before the layout, loading view
        // and request below.
        if (this.pic_id < 0 && this.pck_id < 0) {
            finish();
            return;
        }
        // The views must exist before the loading view is shown and before initData starts the
        // request, because the load callback writes into them.
        setContentView(R.layout.emotion_detail_activity);
        initUI();
        // The loading view uses the ds400 dimension as its offset, the same value the network
        // listener uses when it retries.
        showLoadingView(this.mRootView, false, UiUtils.getDimens(this, R.dimen.ds400));
        initData();
        registerListener(this.mNetworkChangedMessageListener);
    }

    /**
     * Creates the model only once, so repeated calls reuse it. The callback is set before the
     * request starts, so the result always has a receiver.
     */
    private void initData() {
        if (this.mModel == null) {
            this.mModel = new EmotionDetailModel();
        }
        this.mModel.setLoadDataCallBack(this.mLoadDataCallBack);
        this.mModel.loadDetail(this.pic_id, this.pck_id);
    }

    /**
     * Looks up every view in the inflated layout and wires taps to this activity, so it must run
     * after setContentView. initPopupWindow runs at the end, so the popup views exist once this
     * returns.
     */
    private void initUI() {
        this.mRootView = findViewById(R.id.emotion_detail_container);
        int imgHeight = UiUtils.getDimens(this, R.dimen.ds200);
        // The empty view is attached to the root container with an image of ds200 height and the
        // no-detail tip; the load callback and the network listener toggle its visibility.
        this.mNoDataView = NoDataViewFactory.createNoDataView(getPageContext().getPageActivity(), this.mRootView, NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.NODATA, imgHeight), NoDataViewFactory.TextOption.create(R.string.no_face_detail_tip), null);
        this.mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        SkinUtils.setViewTextColor(this.mNavigationBar.setCenterTextTitle(getString(R.string.emotion_detail)), R.color.cp_cont_b);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmotionDetailActivity.this.finish();
            }
        });
        this.noNetworkView = (NoNetworkView) findViewById(R.id.no_network_view);
        // The offline banner is set from the connection state at creation time; nothing else in
        // this class changes it later.
        if (NetWorkStateUtils.isNetworkConnected()) {
            this.noNetworkView.setVisibility(8);
        } else {
            this.noNetworkView.setVisibility(0);
        }
        this.noNetworkView.onChangeSkinType(getPageContext(), TbadkCoreApplication.getInst().getSkinType());
        // The share button is built in code: wrap-content size (-2), ds20 padding at top and
        // bottom and ds31 on the right. It is added with this activity as its click listener, so
        // taps on it reach onClick.
        this.shareImage = new ImageView(getPageContext().getPageActivity());
        this.shareImage.setImageResource(R.drawable.icon_nav_share);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.shareImage.setPadding(0, UiUtils.getDimens(this, R.dimen.ds20), UiUtils.getDimens(this, R.dimen.ds31), UiUtils.getDimens(this, R.dimen.ds20));
        this.shareImage.setLayoutParams(layoutParams);
        this.mNavigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, this.shareImage, this);
        this.mEmotionImageView = (EmotionDetailImageView) findViewById(R.id.emotion_detail_image_view);
        this.mTopContainer = findViewById(R.id.emotion_detail_top_container);
        this.mBottomContainer = findViewById(R.id.emotion_detail_bottom_container);
        this.mDivider = findViewById(R.id.divider);
        this.mDivider2 = findViewById(R.id.divider2);
        this.mControllerDivider = findViewById(R.id.controller_divider);
        this.mPackageCover = (TbImageView) findViewById(R.id.emotion_package_cover);
        this.mPackageCover.setGifIconSupport(false);
        this.mRightFunctionContainer = findViewById(R.id.right_function_container);
        this.mLeftFunctionContainer = findViewById(R.id.left_function_container);
        this.mLeftFunctionContainer.setOnClickListener(this);
        this.mRightFunctionContainer.setOnClickListener(this);
        this.mAddEmotionImg = (ImageView) findViewById(R.id.add_emotion_img);
        this.mAddEmotionTxt = (TextView) findViewById(R.id.add_emotion_txt);
        this.mSaveToLocalImg = (ImageView) findViewById(R.id.save_to_local_img);
        this.mSaveToLocalTxt = (TextView) findViewById(R.id.save_to_local_txt);
        this.mOwnerAndDownloadNum = (TextView) findViewById(R.id.emotion_detail_owner_and_download_num);
        // Passing null leaves the owner line without any click action.
        this.mOwnerAndDownloadNum.setOnClickListener(null);
        this.mPackageName = (TextView) findViewById(R.id.emotion_package_name);
        this.mDownloadButton = (TextView) findViewById(R.id.emotion_download_tv);
        this.mDownloadButton.setOnClickListener(this);
        initPopupWindow();
    }

    /**
     * Builds the delete-confirmation popup once. It is full width (-1 is MATCH_PARENT), as tall as
     * the screen, focusable, and backed by the black_alpha50 colour across the whole area around
     * the panel. The delete and cancel texts send their taps to onClick.
     */
    private void initPopupWindow() {
        this.mPopupWindow = new PopupWindow(getPageContext().getPageActivity());
        final View inflate = LayoutInflater.from(getPageContext().getPageActivity()).inflate(R.layout.emotion_detail_popuwindow_layout, null);
        this.mPopLayout = (LinearLayout) inflate.findViewById(R.id.id_pop_layout);
        this.mPopLine1 = inflate.findViewById(R.id.line1);
        this.mPopLine2 = inflate.findViewById(R.id.line2);
        this.mDeleteTipsTxt = (TextView) inflate.findViewById(R.id.tv_delete_emotion_tips);
        this.mDeleteEmotionTxt = (TextView) inflate.findViewById(R.id.tv_delete_my_emotion);
        this.mDeleteEmotionTxt.setOnClickListener(this);
        this.mCancelTxt = (TextView) inflate.findViewById(R.id.tv_cancel);
        this.mCancelTxt.setOnClickListener(this);
        this.mPopupWindow.setContentView(inflate);
        this.mPopupWindow.setWidth(-1);
        this.mPopupWindow.setHeight(UiUtils.getScreenHeight(getPageContext().getPageActivity()));
        this.mPopupWindow.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(this.mPopupWindow.getContentView().getResources().getColor(R.color.black_alpha50));
        this.mPopupWindow.setBackgroundDrawable(colorDrawable);
        // The touch listener covers the whole inflated content and returns true for every event,
        // so touches never pass through to the page below.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // dismiss when the touch is released above the popup panel
                int top = inflate.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) motionEvent.getY();
                // Action 1 is MotionEvent.ACTION_UP. For example, with the panel's top at 1500, a
                // release at y 900 dismisses the popup, while one at y 1600 inside the panel is
                // consumed without closing it.
                if (motionEvent.getAction() == 1 && y < top) {
                    EmotionDetailActivity.this.mPopupWindow.dismiss();
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Re-applies the skin-dependent icons and colours that the layout and the load callback do not
     * set. It reads views created by initUI and initPopupWindow, so both must have run first.
     */
    @Override
    public void changeSkinType(int skinType) {
        super.changeSkinType(skinType);
        SkinUtils.setImageResource(this.mSaveToLocalImg, R.drawable.icon_bar_download);
        SkinUtils.setViewTextColor(this.mSaveToLocalTxt, R.color.cp_link_tip_a);
        SkinUtils.setBackgroundColor(this.mDivider2, R.color.cp_bg_line_c);
        SkinUtils.setBackgroundColor(this.mDivider, R.color.cp_bg_line_c);
        SkinUtils.setViewTextColor(this.mOwnerAndDownloadNum, R.color.cp_cont_d);
        SkinUtils.setViewTextColor(this.mPackageName, R.color.cp_cont_b);
        SkinUtils.setBackgroundColor(this.mControllerDivider, R.color.cp_bg_line_c);
        SkinUtils.setBackgroundResource(this.mPopLayout, R.color.cp_bg_line_d);
        SkinUtils.setBackgroundResource(this.mPopLine1, R.color.cp_bg_line_c);
        SkinUtils.setBackgroundResource(this.mPopLine2, R.color.cp_bg_line_c);
        SkinUtils.setViewTextColor(this.mDeleteEmotionTxt, R.color.cp_cont_r);
        SkinUtils.setViewTextColor(this.mCancelTxt, R.color.cp_cont_j);
        SkinUtils.setViewTextColor(this.mDeleteTipsTxt, R.color.cp_cont_d);
        // Only the bottom container's colour depends on the skin value directly: skin type 1 uses
        // common_color_10311, and every other value uses white_alpha70.
        if (skinType == 1) {
            SkinUtils.setSkinBackgroundColor(this.mBottomContainer, R.color.common_color_10311, skinType);
        } else {
            SkinUtils.setSkinBackgroundColor(this.mBottomContainer, R.color.white_alpha70, skinType);
        }
    }

    /**
     * The share click is logged even when sharing does not happen for lack of a package name or
     * picture info.
     */
    private void sharePackage() {
        TiebaStatic.log("c12235");
        // Shares only when package info with a non-empty name and picture info are both loaded.
        // The cover string is parsed into the image URI as it stands.
        if (this.mData != null && this.mData.pck_info != null && !TextUtils.isEmpty(this.mData.pck_info.pck_name) && this.mData.pic_info != null) {
            final ShareData shareData = new ShareData();
            shareData.title = this.mData.pck_info.pck_name;
            shareData.content = getString(R.string.package_share_content);
            // The link adds the intent's pck_id and the picture's pic_id to the fixed emoticon
            // path; pck_id 12 and pic_id 345 end the link with 12/345.
            shareData.linkUrl = "http://tieba.baidu.com/n/interact/emoticon/" + this.pck_id + "/" + this.mData.pic_info.pic_id;
            shareData.imageUri = Uri.parse(this.mData.pck_info.cover);
            ShareDialogConfig shareDialogConfig = new ShareDialogConfig(getPageContext().getPageActivity(), shareData, true);
            // Turns on the copy-link entry. Its listener copies the same linkUrl that the share
            // carries and confirms with a toast.
            shareDialogConfig.setIsCopyLink(true);
            shareDialogConfig.setCopyLinkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtils.copyToClipboard(shareData.linkUrl);
                    UiUtils.showToast(EmotionDetailActivity.this.getPageContext().getPageActivity(), view.getResources().getString(R.string.copy_pb_url_success));
                }
            });
            // The dialog is not opened here. Its config is sent as a custom message to whichever
            // listener handles that command.
            sendMessage(new CustomMessage(2001276, shareDialogConfig));
        }
    }

    /**
     * Needs the network check to pass and a non-negative intent pck_id, so a page opened with only
     * a picture id never downloads. The model is created on first use and then reused.
     */
    private void downloadPackage() {
        if (NetUtils.checkNetwork(getPageContext().getPageActivity()) && this.pck_id >= 0) {
            TiebaStatic.log("c12230");
            if (this.mDownloadModel == null) {
                this.mDownloadModel = new NewFaceGroupDownloadModel();
            }
            // The button is disabled before the request so repeated taps cannot start parallel
            // downloads; only onFail enables it again.
            this.mDownloadButton.setEnabled(false);
            // The package id is passed as its decimal string, so 12 becomes "12".
            this.mDownloadModel.downloadFaceGroup(StringUtils.string(Integer.valueOf(this.pck_id)), true, new FaceDownloadListener() {
                @Override
                public void onSuccess(String str) {
                    UiUtils.showToast(EmotionDetailActivity.this.getActivity(), R.string.down_state_success);
                    EmotionDetailActivity.this.mDownloadButton.setText(R.string.already_downloaded);
                    SkinUtils.setViewTextColor(EmotionDetailActivity.this.mDownloadButton, R.color.cp_cont_d);
                    EmotionDetailActivity.this.mDownloadButton.setEnabled(false);
                    SkinUtils.setBackgroundColor(EmotionDetailActivity.this.mDownloadButton, R.color.transparent);
                    // The count shown is the loaded value plus one, computed locally rather than
                    // fetched again; before the detail has loaded there is none to show.
                    if (EmotionDetailActivity.this.mData != null && EmotionDetailActivity.this.mData.pck_info != null) {
                        // For example, a loaded download value of "99" is shown as the formatted
                        // count for 100.
                        EmotionDetailActivity.this.mOwnerAndDownloadNum.setText(String.format(EmotionDetailActivity.this.getString(R.string.forum_and_download_num), EmotionDetailActivity.this.mData.pck_info.owner.user_name, FormatUtils.formatCount(NumberUtils.toLong(EmotionDetailActivity.this.mData.pck_info.download, 0L) + 1)));
                    }
                    // After the local update, a response message with no data is broadcast to
                    // listeners registered on that command.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921063));
                }

                @Override
                public void onProgress(int progress) {
                    // Progress strictly between 0 and 100 shows the downloading toast on each
                    // report, 100 or more shows the success toast, and 0 or below shows nothing. A
                    // download that reaches 100 can therefore show the success toast here and
                    // again in onSuccess.
                    if (progress > 0 && progress < 100) {
                        UiUtils.showTextToast(EmotionDetailActivity.this.getActivity(), EmotionDetailActivity.this.getString(R.string.package_downloading_progress));
                    } else if (progress >= 100) {
                        UiUtils.showResToast(EmotionDetailActivity.this.getActivity(), R.string.down_state_success);
                    }
                }

                @Override
                public void onFail(String str) {
                    // Enabling the button again lets the user retry; the label and style stay as
                    // they were.
                    UiUtils.showToast(EmotionDetailActivity.this.getActivity(), R.string.download_error);
                    EmotionDetailActivity.this.mDownloadButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Runs the base click handling first, then acts only while the network is available. Offline,
     * every tap here is ignored, including cancel and delete in the popup. Views are matched by
     * identity, so each field compared here must be the same object that registered this listener.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (NetWorkStateUtils.isNetWorkAvailable()) {
            if (view == this.mRightFunctionContainer) {
                saveToLocal();
            } else if (view == this.mLeftFunctionContainer) {
                collectEmotion();
            } else if (view == this.mDownloadButton) {
                downloadPackage();
            } else if (view == this.mCancelTxt) {
                this.mPopupWindow.dismiss();
            } else if (view == this.mDeleteEmotionTxt) {
                // The popup closes at once. The deletion finishes asynchronously, and its result
                // shows up later as a toast.
                deleteCollectedEmotion();
                this.mPopupWindow.dismiss();
            } else if (view == this.shareImage) {
                sharePackage();
            }
        }
    }

    /**
     * Reached only from the popup's delete text, which collectEmotion shows only after checking
     * mData and pic_info. The background task therefore reads mData.pic_info without a null check.
     */
    private void deleteCollectedEmotion() {
        // Reads the current account's collected list off the main thread and keeps at most the
        // first entry matching the shown picture's pic_id. A null or empty database list returns
        // null, and no match returns an empty list. Both mean nothing is deleted and no toast is
        // shown.
        new BdAsyncTask<Void, Void, List<CollectEmotionData>>() {
            // finds the locally cached collected emotion matching the current picture
            @Override
            protected List<CollectEmotionData> doInBackground(Void... params) {
                // The list is read for the current account, so another account's collected
                // emotions are never matched.
                List<CollectEmotionData> list = CollectEmotionDbManager.getInstance().getCollectEmotions(TbadkCoreApplication.getCurrentAccount());
                if (list != null && list.size() >= 1) {
                    List<CollectEmotionData> result = new ArrayList<>();
                    for (CollectEmotionData data : list) {
                        // Entries that carry the reserved sharp text or have no pid are skipped
                        // before any file check.
                        if (ImageManagerUtils.RESERVED_SHARP_TEXT.equals(data.sharpText) || TextUtils.isEmpty(data.pid)) {
                            continue;
                        }
                        // The thumbnail path for each candidate is built under the storage root's
                        // temp directory; for example, pid "abc" maps to a file named abc_s.jpg in
                        // the collect subfolder.
                        String path = String.valueOf(StorageUtils.STORAGE_ROOT) + "/" + TbConfig.getTempDirName()
                                + "/.collect/" + ImageManagerUtils.getCollectDirName() + "/" + data.pid + "_s.jpg";
                        ImageFileInfo info = new ImageFileInfo();
                        info.setFilePath(path);
                        File file = new File(path);
                        // A match needs both a non-empty file on disk and an equal pid. An entry
                        // whose thumbnail is missing is not deleted, even if its pid matches.
                        if (file.exists() && file.length() > 0L
                                && data.pid.equals(StringUtils.string(EmotionDetailActivity.this.mData.pic_info.pic_id))) {
                            // The file's last-modified time is formatted into the info before the
                            // entry goes to the delete call.
                            info.setModifyTime(FormatUtils.formatTime(file.lastModified()));
                            data.imageFileInfo = info;
                            result.add(data);
                            break;
                        }
                    }
                    return result;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<CollectEmotionData> list) {
                if (list != null && list.size() != 0) {
                    EmotionCollectModel.getInstance().deleteEmotions(list, true, new EmotionCollectModel.Callback() {
                        @Override
                        public void onResult(int type, int result, int extra) {
                            // Success needs type 1 with a positive result. Any other report,
                            // including other types, shows the failure toast.
                            if (result > 0 && type == 1) {
                                // On success only the icon and label go back to the uncollected
                                // state; the text colour stays as it was.
                                SkinUtils.setImageResource(EmotionDetailActivity.this.mAddEmotionImg, R.drawable.icon_bar_collection_emotion);
                                EmotionDetailActivity.this.mAddEmotionTxt.setText(R.string.emotion_detail_collection);
                                UiUtils.showToast(TbadkCoreApplication.getInst(), R.string.delete_success);
                                return;
                            }
                            UiUtils.showToast(TbadkCoreApplication.getInst(), R.string.delete_fail);
                        }
                    });
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Needs loaded data with package info, picture info and a picture URL; otherwise the tap does
     * nothing.
     */
    private void collectEmotion() {
        if (this.mData != null && this.mData.pck_info != null && this.mData.pic_info != null && !TextUtils.isEmpty(this.mData.pic_info.pic_url)) {
            // an already collected emotion opens the delete popup instead
            if (EmotionCacheManager.getInstance().isCollected(StringUtils.string(this.mData.pic_info.pic_id))) {
                if (this.mPopupWindow != null) {
                    Rect rect = new Rect();
                    getPageContext().getPageActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int height = getPageContext().getPageActivity().getWindow().getDecorView().getHeight();
                    // Gravity 81 is BOTTOM|CENTER_HORIZONTAL, and the y offset lifts the popup
                    // above the part of the window outside the visible frame. For example, a decor
                    // height of 1920 with the visible frame ending at 1800 gives an offset of 120.
                    this.mPopupWindow.showAtLocation(this.mRootView, 81, 0, height - rect.bottom);
                    return;
                }
                return;
            }
            String str = this.mData.pic_info.pic_url;
            // The package id here comes from the loaded data, not from the intent's pck_id.
            int i = this.mData.pck_info.pck_id;
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.picUrl = str;
            imageRequest.pkgId = StringUtils.string(Integer.valueOf(i));
            List<ImageRequest> arrayList = new ArrayList<>();
            arrayList.add(imageRequest);
            // A one-item request list goes to the shared collect model, which reports back through
            // the callback.
            EmotionCollectModel.getInstance().addEmotions(arrayList, true, new EmotionCollectModel.Callback() {
                @Override
                public void onResult(int type, int result, int extra) {
                    // Only type 4 reports are handled. Result 1 marks the picture collected,
                    // anything else shows the save-failed toast, and other types are ignored.
                    if (type == 4) {
                        if (result == 1) {
                            SkinUtils.setImageResource(EmotionDetailActivity.this.mAddEmotionImg, R.drawable.icon_bar_collectioned);
                            EmotionDetailActivity.this.mAddEmotionTxt.setText(R.string.emotion_detail_collectioned);
                            UiUtils.showToast(TbadkCoreApplication.getInst(), R.string.add_success);
                            return;
                        }
                        UiUtils.showToast(TbadkCoreApplication.getInst(), R.string.save_emotion_failed);
                    }
                }
            });
        }
    }

    /**
     * Saves the picture from its URL through the download manager. Without loaded picture info or
     * a URL nothing happens and no toast appears; progress reports are ignored.
     */
    private void saveToLocal() {
        if (this.mData == null || this.mData.pic_info == null) {
            return;
        }
        final String str = this.mData.pic_info.pic_url;
        if (!TextUtils.isEmpty(str)) {
            FaceDownloadManager.getInstance().saveImage(str, new FaceDownloadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(String result) {
                    UiUtils.showToast(EmotionDetailActivity.this.getPageContext().getPageActivity(), R.string.save_success);
                }

                @Override
                public void onFail(String message) {
                    // The failure toast shows the manager's message text as given.
                    UiUtils.showToast(EmotionDetailActivity.this.getPageContext().getPageActivity(), message);
                }
            });
        }
    }

    /**
     * Cancels the pending work of both models, each only if it was created. The null checks cover
     * an activity that finished early in onCreate, where neither model exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mModel != null) {
            this.mModel.cancelLoadData();
        }
        if (this.mDownloadModel != null) {
            this.mDownloadModel.cancelLoadData();
        }
    }
}
