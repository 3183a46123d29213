/*
 * Shows one emotion image with its package's cover, name, owner or forum and download count, and
 * lets the user collect, uncollect, save, share and download it. onCreate reads the pic_id,
 * pck_id, is_gif and from_package extras, builds the views, shows a loading view and asks
 * EmotionDetailModel for the detail. mLoadDataCallBack fills the screen from the returned
 * EmotionDetailData and keeps it in detailData, which the later actions read. Taps on the bottom
 * actions, download button, share icon and popup texts all go through onClick, and they act only
 * while the network is available. A network-change listener repeats the request when a failed load
 * left the no-data view showing, and onDestroy cancels both models' loads.
 */
package com.baidu.tieba.faceshop.emotiondetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.lib.util.ClipboardUtils;
import com.baidu.adp.lib.util.NetWorkChangedMessage;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.widget.ResourceImageSpan;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.EmotionPackageDetailActivityConfig;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;
import com.baidu.tbadk.core.atomData.ShareDialogConfig;
import com.baidu.tbadk.core.util.FileHelper;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.util.permission.PermissionHelper;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.coreExtra.share.ShareItem;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tbadk.img.EmotionImageInfo;
import com.baidu.tbadk.imageManager.CollectEmotionHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.faceshop.CollectEmotionData;
import com.baidu.tieba.faceshop.emotiondetail.data.EmotionDetailData;
import com.baidu.tieba.faceshop.emotiondetail.model.EmotionDetailModel;
import com.baidu.tieba.faceshop.emotiondetail.view.EmotionDetailImageView;
import com.baidu.tieba.faceshop.CollectEmotionManager;
import com.baidu.tieba.faceshop.EmotionCollectController;
import com.baidu.tieba.faceshop.EmotionCollectStore;
import com.baidu.tieba.faceshop.MyEmotionGroupManager;
import com.baidu.tieba.newfaceshop.FaceImageSaver;
import com.baidu.tieba.newfaceshop.NewFaceGroupDownloadModel;
import com.baidu.tieba.newfaceshop.callback.DownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is the click listener for the two bottom action containers, the download button,
 * the share icon and both popup texts, so those taps all reach onClick.
 */
public class EmotionDetailActivity extends BaseActivity<EmotionDetailActivity> {
    /**
     * Comes from the from_package extra. When true, taps on the package header do nothing, so the
     * package detail page is not opened again from here.
     */
    private boolean fromPackage;
    /**
     * Comes from the is_gif extra and is passed unchanged to the image view together with the
     * loaded detail.
     */
    private boolean isGif;
    private NavigationBar mNavigationBar;
    private NoDataView mNoDataView;
    private View mRootView;
    private EmotionDetailImageView emotionImageView;
    /**
     * Created on the first download tap and reused for later ones. onDestroy cancels it if it
     * exists.
     */
    private NewFaceGroupDownloadModel downloadModel;
    /**
     * Created once in initData and reused when a network change triggers a retry.
     */
    private EmotionDetailModel model;
    private View controllerDivider;
    private View topContainer;
    private View bottomContainer;
    private View rightFunctionContainer;
    private View leftFunctionContainer;
    private TbImageView coverImage;
    private ImageView shareImage;
    private ImageView saveToLocalImage;
    private TextView saveToLocalText;
    private ImageView addEmotionImage;
    private TextView addEmotionText;
    private TextView ownerAndDownloadText;
    private TextView packageNameText;
    private TextView downloadButton;
    /**
     * Created lazily by saveEmotionToLocal, and its request list is cleared on each use.
     */
    private PermissionHelper permissionHelper;
    private View divider;
    private View divider2;
    /**
     * Built once in initPopupWindow. collectEmotion shows it when the picture is already
     * collected, and cancel or delete in onClick dismisses it.
     */
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    private View popupLine1;
    private View popupLine2;
    private TextView deleteTipsText;
    private TextView deleteMyEmotionText;
    private TextView cancelText;
    /**
     * Holds the last successful load and is null until one arrives. A failed load leaves any
     * earlier value in place. Most action methods check it and its parts before use.
     */
    private EmotionDetailData detailData;
    private NoNetworkView noNetworkView;
    /**
     * Prefix of the shared link. sharePackage appends the package id and a picture id to it.
     */
    private final String SHARE_URL = "http://emoticons.example/n/interact/emoticon/";
    /**
     * Comes from the pck_id extra, or -1 when it is absent. downloadPackage only proceeds when it
     * is 0 or more, and the downloaded check in the load callback uses it rather than the
     * response's pck_id.
     */
    private int packageId;
    /**
     * Comes from the pic_id extra, or -1 when it is absent. It is sent with every detail request
     * and used in the share link when the response has no picture info.
     */
    private long picId;
    /**
     * Retries the load after connectivity returns. All conditions must hold: a
     * NetWorkChangedMessage without error, a network available now, and a visible no-data view (0
     * is View.VISIBLE), which only a failed load shows. The retry sends the same ids, and the
     * result arrives in mLoadDataCallBack again.
     */
    final CustomMessageListener mNetworkChangedMessageListener = new CustomMessageListener(2000994) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage.getCmd() == 2000994 && (customResponsedMessage instanceof NetWorkChangedMessage) && !customResponsedMessage.hasError() && NetworkUtils.isNetworkAvailable() && EmotionDetailActivity.this.mNoDataView != null && EmotionDetailActivity.this.mNoDataView.getVisibility() == 0) {
                // Hides the no-data view (8 is View.GONE) before the loading view so the two are
                // not shown together.
                EmotionDetailActivity.this.mNoDataView.setVisibility(8);
                EmotionDetailActivity.this.showLoadingView(EmotionDetailActivity.this.mRootView, false, DeviceUtils.getDimens(EmotionDetailActivity.this, R.dimen.ds400));
                EmotionDetailActivity.this.model.requestEmotionDetail(EmotionDetailActivity.this.picId, EmotionDetailActivity.this.packageId);
            }
        }
    };
    /**
     * Gets the model's result. Null means the load failed, and anything else is cast to
     * EmotionDetailData.
     */
    private LoadDataCallBack mLoadDataCallBack = new LoadDataCallBack() {
        @Override
        public void callBack(Object obj) {
            // Starts from the loaded layout: loading and no-data views hidden, and header, footer
            // and image shown. The null branch below reverses the visibility.
            EmotionDetailActivity.this.hideLoadingView(EmotionDetailActivity.this.mRootView);
            EmotionDetailActivity.this.mNoDataView.setVisibility(8);
            EmotionDetailActivity.this.bottomContainer.setVisibility(0);
            EmotionDetailActivity.this.topContainer.setVisibility(0);
            EmotionDetailActivity.this.emotionImageView.setVisibility(0);
            if (obj == null) {
                // On failure the user gets a toast and the no-data view, and the content is
                // hidden. detailData is not touched, so actions still see any earlier result.
                UtilHelper.showToast(EmotionDetailActivity.this.getActivity(), EmotionDetailActivity.this.getResources().getString(R.string.package_detail_load_failed));
                EmotionDetailActivity.this.mNoDataView.setVisibility(0);
                EmotionDetailActivity.this.bottomContainer.setVisibility(8);
                EmotionDetailActivity.this.topContainer.setVisibility(8);
                EmotionDetailActivity.this.emotionImageView.setVisibility(8);
                return;
            }
            EmotionDetailActivity.this.detailData = (EmotionDetailData) obj;
            // The image is filled only when the picture info has a non-empty pic_url. Otherwise
            // the image view stays visible but gets no data.
            if (!(EmotionDetailActivity.this.detailData.pic_info == null || TextUtils.isEmpty(EmotionDetailActivity.this.detailData.pic_info.pic_url))) {
                EmotionDetailActivity.this.emotionImageView.setEmotionData(EmotionDetailActivity.this.detailData, 33, EmotionDetailActivity.this.isGif);
            }
            // Without package info or a cover the header is hidden. The download button and
            // collected state below are still set.
            if (EmotionDetailActivity.this.detailData.pck_info == null || TextUtils.isEmpty(EmotionDetailActivity.this.detailData.pck_info.cover)) {
                EmotionDetailActivity.this.topContainer.setVisibility(8);
            } else {
                EmotionDetailActivity.this.coverImage.startLoad(EmotionDetailActivity.this.detailData.pck_info.cover, 10, false);
                // When a forum name is present, the text shows the forum name plus the forum
                // suffix string and the download count. For example, download "1500" is parsed as
                // 1500 and passed to StringHelper.formatNumber, and text that does not parse as a
                // number counts as 0.
                if (EmotionDetailActivity.this.detailData.pck_info.forum_name != null) {
                    EmotionDetailActivity.this.ownerAndDownloadText.setText(String.format(EmotionDetailActivity.this.getString(R.string.forum_and_download_num), String.valueOf(EmotionDetailActivity.this.detailData.pck_info.forum_name) + EmotionDetailActivity.this.getString(R.string.forum), StringHelper.formatNumber(NumberParser.parseLong(EmotionDetailActivity.this.detailData.pck_info.download, 0L))));
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // The name becomes the single-bar label, a space and the package name. The
                    // span set next covers characters 0 to 2 of that label.
                    spannableStringBuilder.append(EmotionDetailActivity.this.getString(R.string.emotion_center_single_bar_top)).append(" ").append(EmotionDetailActivity.this.detailData.pck_info.pck_name);
                    // Replace the leading label characters with the single-bar icon
                    spannableStringBuilder.setSpan(new ResourceImageSpan(EmotionDetailActivity.this.getPageContext().getPageActivity(), R.drawable.emotion_pic_single_bar), 0, 2, 17);
                    EmotionDetailActivity.this.packageNameText.setText(spannableStringBuilder);
                } else {
                    // Without a forum name, the header shows the plain package name and the
                    // owner's user name takes the forum's place.
                    EmotionDetailActivity.this.packageNameText.setText(EmotionDetailActivity.this.detailData.pck_info.pck_name);
                    EmotionDetailActivity.this.ownerAndDownloadText.setText(String.format(EmotionDetailActivity.this.getString(R.string.forum_and_download_num), EmotionDetailActivity.this.detailData.pck_info.owner.user_name, StringHelper.formatNumber(NumberParser.parseLong(EmotionDetailActivity.this.detailData.pck_info.download, 0L))));
                }
            }
            // The downloaded check uses the pck_id extra as a decimal string, so packageId 12 is
            // looked up as "12", even when the response carries a different pck_id.
            if (MyEmotionGroupManager.getInstance().isPackageDownloaded(new StringBuilder().append(EmotionDetailActivity.this.packageId).toString())) {
                EmotionDetailActivity.this.downloadButton.setText(R.string.already_downloaded);
                SkinManager.setViewTextColor(EmotionDetailActivity.this.downloadButton, R.color.cp_cont_d);
                // A downloaded package gets a disabled, greyed, transparent button. The other
                // branch sets text and background but does not change the enabled state.
                EmotionDetailActivity.this.downloadButton.setEnabled(false);
                SkinManager.setBackgroundColor(EmotionDetailActivity.this.downloadButton, R.color.transparent);
            } else {
                EmotionDetailActivity.this.downloadButton.setText(R.string.download);
                SkinManager.setViewTextColor(EmotionDetailActivity.this.downloadButton, R.color.cp_link_tip_a);
                SkinManager.setBackgroundResource(EmotionDetailActivity.this.downloadButton, R.drawable.bg_emotion_download);
            }
            // Collected state is keyed by the response's pic_id as a string; a response without
            // picture info counts as not collected. The collected branch returns early. The other
            // branch changes only the icon and color and keeps whatever text the view already has.
            if (EmotionDetailActivity.this.detailData.pic_info != null && EmotionCollectStore.getInstance().isCollected(StringUtils.string(EmotionDetailActivity.this.detailData.pic_info.pic_id))) {
                SkinManager.setImageResource(EmotionDetailActivity.this.addEmotionImage, R.drawable.icon_bar_collectioned);
                EmotionDetailActivity.this.addEmotionText.setText(R.string.emotion_detail_collectioned);
                SkinManager.setViewTextColor(EmotionDetailActivity.this.addEmotionText, R.color.cp_link_tip_a);
                return;
            }
            SkinManager.setImageResource(EmotionDetailActivity.this.addEmotionImage, R.drawable.icon_bar_collection_emotion);
            SkinManager.setViewTextColor(EmotionDetailActivity.this.addEmotionText, R.color.cp_link_tip_a);
        }
    };

    /**
     * The extras are read before any view exists. The activity finishes only when both ids are
     * negative, so pic_id 345 with no pck_id still loads, with packageId -1.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.picId = getIntent().getLongExtra("pic_id", -1L);
        this.packageId = getIntent().getIntExtra("pck_id", -1);
        this.isGif = getIntent().getBooleanExtra("is_gif", false);
        this.fromPackage = getIntent().getBooleanExtra("from_package", false);
        if (this.picId < 0 && this.packageId < 0) {
            // finish() is overridden below, so even this early exit reports RESULT_OK.
            finish();
            return;
        }
        // The order matters. initUI sets mRootView, which the loading view needs, and the views
        // the callback fills must exist before initData sends the request.
        setContentView(R.layout.emotion_detail_activity);
        initUI();
        showLoadingView(this.mRootView, false, DeviceUtils.getDimens(this, R.dimen.ds400));
        initData();
        // The network listener is registered only after the first request, so a retry can only
        // repeat a load that has already been attempted.
        registerListener(this.mNetworkChangedMessageListener);
    }

    /**
     * Sets the callback before sending the request so the result has somewhere to go. The request
     * uses the ids read from the intent.
     */
    private void initData() {
        if (this.model == null) {
            this.model = new EmotionDetailModel();
        }
        this.model.setLoadDataCallBack(this.mLoadDataCallBack);
        this.model.requestEmotionDetail(this.picId, this.packageId);
    }

    /**
     * Looks up and styles every view, adds the share icon to the navigation bar, wires the click
     * listeners and builds the delete popup.
     */
    private void initUI() {
        this.mRootView = findViewById(R.id.emotion_detail_container);
        // Top margin for the image of the no-data view, which is attached to mRootView and shown
        // only after a failed load.
        int imageTopMargin = DeviceUtils.getDimens(this, R.dimen.ds200);
        this.mNoDataView = NoDataViewFactory.createNoDataView(getPageContext().getPageActivity(), this.mRootView, NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.NODATA, imageTopMargin), NoDataViewFactory.TextOption.create(R.string.no_face_detail_tip), null);
        this.mNoDataView.onChangeSkinType(getPageContext(), TbadkCoreApplication.getInst().getSkinType());
        this.mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        SkinManager.setViewTextColor(this.mNavigationBar.setTitleText(getString(R.string.emotion_detail)), R.color.cp_cont_b);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmotionDetailActivity.this.finish();
            }
        });
        this.noNetworkView = (NoNetworkView) findViewById(R.id.no_network_view);
        // The no-network banner's starting visibility comes from connectivity when the screen is
        // created.
        if (NetworkUtils.isNetworkConnected()) {
            this.noNetworkView.setVisibility(8);
        } else {
            this.noNetworkView.setVisibility(0);
        }
        this.noNetworkView.onChangeSkinType(getPageContext(), TbadkCoreApplication.getInst().getSkinType());
        this.shareImage = new ImageView(getPageContext().getPageActivity());
        this.shareImage.setImageResource(R.drawable.icon_nav_share);
        // -2 is WRAP_CONTENT for both width and height of the share icon.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.shareImage.setPadding(0, DeviceUtils.getDimens(this, R.dimen.ds20), DeviceUtils.getDimens(this, R.dimen.ds31), DeviceUtils.getDimens(this, R.dimen.ds20));
        this.shareImage.setLayoutParams(layoutParams);
        // Passing the activity as listener routes taps on the icon to onClick, where view ==
        // shareImage selects sharePackage.
        this.mNavigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, this.shareImage, this);
        this.emotionImageView = (EmotionDetailImageView) findViewById(R.id.emotion_detail_image_view);
        this.topContainer = findViewById(R.id.emotion_detail_top_container);
        // Header taps open the package page unless this screen was opened from a package.
        // openPackageDetail also requires a loaded package with a positive pck_id.
        this.topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!EmotionDetailActivity.this.fromPackage) {
                    EmotionDetailActivity.this.openPackageDetail();
                }
            }
        });
        this.bottomContainer = findViewById(R.id.emotion_detail_bottom_container);
        this.divider = findViewById(R.id.divider);
        this.divider2 = findViewById(R.id.divider2);
        this.controllerDivider = findViewById(R.id.controller_divider);
        this.coverImage = (TbImageView) findViewById(R.id.emotion_package_cover);
        this.coverImage.setGifIconSupport(false);
        this.rightFunctionContainer = findViewById(R.id.right_function_container);
        this.leftFunctionContainer = findViewById(R.id.left_function_container);
        // The left container collects or uncollects and the right one saves to storage. Both are
        // dispatched by view identity in onClick.
        this.leftFunctionContainer.setOnClickListener(this);
        this.rightFunctionContainer.setOnClickListener(this);
        this.addEmotionImage = (ImageView) findViewById(R.id.add_emotion_img);
        this.addEmotionText = (TextView) findViewById(R.id.add_emotion_txt);
        this.saveToLocalImage = (ImageView) findViewById(R.id.save_to_local_img);
        this.saveToLocalText = (TextView) findViewById(R.id.save_to_local_txt);
        this.ownerAndDownloadText = (TextView) findViewById(R.id.emotion_detail_owner_and_download_num);
        this.ownerAndDownloadText.setOnClickListener(null);
        this.packageNameText = (TextView) findViewById(R.id.emotion_package_name);
        this.downloadButton = (TextView) findViewById(R.id.emotion_download_tv);
        // Download taps also go through onClick, so they are ignored while the network is
        // unavailable.
        this.downloadButton.setOnClickListener(this);
        // The popup is built here, once, so collectEmotion can show it without building it again.
        initPopupWindow();
    }

    /**
     * The popup offers delete and cancel over a dimmed, full-screen background. Its content view
     * handles taps outside its inner layout itself.
     */
    private void initPopupWindow() {
        this.popupWindow = new PopupWindow(getPageContext().getPageActivity());
        final View popupView = LayoutInflater.from(getPageContext().getPageActivity()).inflate(R.layout.emotion_detail_popuwindow_layout, null);
        this.popupLayout = (LinearLayout) popupView.findViewById(R.id.id_pop_layout);
        this.popupLine1 = popupView.findViewById(R.id.line1);
        this.popupLine2 = popupView.findViewById(R.id.line2);
        this.deleteTipsText = (TextView) popupView.findViewById(R.id.tv_delete_emotion_tips);
        this.deleteMyEmotionText = (TextView) popupView.findViewById(R.id.tv_delete_my_emotion);
        this.deleteMyEmotionText.setOnClickListener(this);
        this.cancelText = (TextView) popupView.findViewById(R.id.tv_cancel);
        this.cancelText.setOnClickListener(this);
        this.popupWindow.setContentView(popupView);
        // -1 is MATCH_PARENT width, and the height is the full screen height so the dim covers the
        // whole screen behind the content.
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(DeviceUtils.getScreenHeight(getPageContext().getPageActivity()));
        // Focusable, so the popup takes key input while it is shown.
        this.popupWindow.setFocusable(true);
        // The semi-transparent black background is what dims the activity behind the popup.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(this.popupWindow.getContentView().getResources().getColor(R.color.black_alpha50)));
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap above the popup's content closes it
                int top = popupView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) motionEvent.getY();
                // Only ACTION_UP (1) above the layout's top dismisses. For example, with top 900 a
                // release at y 400 closes the popup and one at y 1000 does not. Returning true
                // consumes every touch that reaches this view.
                if (motionEvent.getAction() == 1 && y < top) {
                    EmotionDetailActivity.this.popupWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Opens the package detail through a message carrying an EmotionPackageDetailActivityConfig,
     * with 25024 passed as given. It uses the response's pck_id, not the pck_id extra, and does
     * nothing before a load or when that id is 0 or below.
     */
    private void openPackageDetail() {
        if (this.detailData != null && this.detailData.pck_info != null && this.detailData.pck_info.pck_id > 0) {
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, new EmotionPackageDetailActivityConfig(this, this.detailData.pck_info.pck_id, 25024)));
        }
    }

    /**
     * Reapplies skin resources to the static views and the popup, and stores the type in
     * mSkinType. The collect icon and download button are styled by the load callback and the
     * click handlers, not here.
     */
    @Override
    public void changeSkinType(int skinType) {
        super.changeSkinType(skinType);
        this.mSkinType = skinType;
        this.mNoDataView.onChangeSkinType(getPageContext(), skinType);
        this.noNetworkView.onChangeSkinType(getPageContext(), skinType);
        SkinManager.setImageResource(this.saveToLocalImage, R.drawable.icon_bar_download);
        SkinManager.setViewTextColor(this.saveToLocalText, R.color.cp_link_tip_a);
        SkinManager.setBackgroundColor(this.divider2, R.color.cp_bg_line_c);
        SkinManager.setBackgroundColor(this.divider, R.color.cp_bg_line_c);
        SkinManager.setViewTextColor(this.ownerAndDownloadText, R.color.cp_cont_d);
        SkinManager.setViewTextColor(this.packageNameText, R.color.cp_cont_b);
        SkinManager.setBackgroundColor(this.controllerDivider, R.color.cp_bg_line_c);
        SkinManager.setBackgroundResource(this.popupLayout, R.color.cp_bg_line_d);
        SkinManager.setBackgroundResource(this.popupLine1, R.color.cp_bg_line_c);
        SkinManager.setBackgroundResource(this.popupLine2, R.color.cp_bg_line_c);
        SkinManager.setViewTextColor(this.deleteMyEmotionText, R.color.cp_cont_r);
        SkinManager.setViewTextColor(this.cancelText, R.color.cp_cont_j);
        SkinManager.setViewTextColor(this.deleteTipsText, R.color.cp_cont_d);
        SkinManager.setImageResource(this.shareImage, R.drawable.icon_nav_share);
        // Skin type 1 gets common_color_10311 as the footer background. Every other type gets
        // white_alpha100.
        if (skinType == 1) {
            SkinManager.setBackgroundColor(this.bottomContainer, R.color.common_color_10311, skinType);
        } else {
            SkinManager.setBackgroundColor(this.bottomContainer, R.color.white_alpha100, skinType);
        }
    }

    /**
     * Logs the share event and builds a ShareItem from the loaded detail. It does nothing before a
     * successful load, but the log call runs first regardless.
     */
    private void sharePackage() {
        TiebaStatic.log("c12235");
        if (this.detailData != null) {
            final ShareItem shareItem = new ShareItem();
            if (!(this.detailData.pic_info == null || StringUtils.isNull(this.detailData.pic_info.pic_url))) {
                // An image is attached only when pic_url is non-null. Otherwise the share has no
                // image.
                shareItem.imageUri = Uri.parse(this.detailData.pic_info.pic_url);
            }
            // The title falls back to the generic emotion share string when there is no package or
            // it has no name.
            if (this.detailData.pck_info == null || StringUtils.isNull(this.detailData.pck_info.pck_name)) {
                shareItem.title = getString(R.string.tieba_emotion_share);
            } else {
                shareItem.title = this.detailData.pck_info.pck_name;
            }
            shareItem.content = getString(R.string.package_share_content);
            // Example: pck_id 12 and pic_id 345 give the link ending in "/12/345". Without picture
            // info the pic_id extra stands in.
            shareItem.linkUrl = this.SHARE_URL + this.packageId + "/" + (this.detailData.pic_info != null ? this.detailData.pic_info.pic_id : this.picId);
            shareItem.isEmotionShare = true;
            ShareDialogConfig shareDialogConfig = new ShareDialogConfig(getPageContext().getPageActivity(), shareItem, true);
            // Turns on the copy-link option. Its listener copies the same linkUrl to the clipboard
            // and shows a toast.
            shareDialogConfig.setIsCopyLink(true);
            shareDialogConfig.setCopyLinkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtils.copyText(shareItem.linkUrl);
                    UtilHelper.showToast(EmotionDetailActivity.this.getPageContext().getPageActivity(), view.getResources().getString(R.string.copy_pb_url_success));
                }
            });
            // The share dialog is opened by sending message 2001276 with the config, not by
            // showing it directly.
            sendMessage(new CustomMessage(2001276, shareDialogConfig));
        }
    }

    /**
     * Does nothing when LoginHelper.checkLogin returns false or when there is no package id (-1).
     * Otherwise it logs and starts the download.
     */
    private void downloadPackage() {
        if (LoginHelper.checkLogin(getPageContext().getPageActivity()) && this.packageId >= 0) {
            TiebaStatic.log("c12230");
            // The model is created on first use and kept so onDestroy can cancel it.
            if (this.downloadModel == null) {
                this.downloadModel = new NewFaceGroupDownloadModel();
            }
            // Disabled before the request so repeated taps cannot start a second download. onFail
            // re-enables it, and onSuccess leaves it disabled.
            this.downloadButton.setEnabled(false);
            // The package id is sent as a decimal string, for example 12 as "12".
            this.downloadModel.downloadFaceGroup(StringUtils.string(Integer.valueOf(this.packageId)), true, new DownloadCallback() {
                @Override
                public void onSuccess(String result) {
                    UtilHelper.showToast(EmotionDetailActivity.this.getActivity(), R.string.down_state_success);
                    EmotionDetailActivity.this.downloadButton.setText(R.string.already_downloaded);
                    SkinManager.setViewTextColor(EmotionDetailActivity.this.downloadButton, R.color.cp_cont_d);
                    EmotionDetailActivity.this.downloadButton.setEnabled(false);
                    SkinManager.setBackgroundColor(EmotionDetailActivity.this.downloadButton, R.color.transparent);
                    // Show the download count including this download, next to the forum or owner
                    // as the load showed it; before the detail has loaded there is nothing to show.
                    if (EmotionDetailActivity.this.detailData != null && EmotionDetailActivity.this.detailData.pck_info != null) {
                        // The shown count is the loaded count plus one. For example, "1500"
                        // becomes 1501 before formatting, and an unparseable count shows 1.
                        EmotionDetailActivity.this.ownerAndDownloadText.setText(String.format(EmotionDetailActivity.this.getString(R.string.forum_and_download_num), EmotionDetailActivity.this.detailData.pck_info.forum_name != null ? String.valueOf(EmotionDetailActivity.this.detailData.pck_info.forum_name) + EmotionDetailActivity.this.getString(R.string.forum) : EmotionDetailActivity.this.detailData.pck_info.owner.user_name, StringHelper.formatNumber(NumberParser.parseLong(EmotionDetailActivity.this.detailData.pck_info.download, 0L) + 1)));
                    }
                    // After updating the UI, broadcasts response message 2921063 with no payload.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921063));
                }

                @Override
                public void onProgress(int progress) {
                    // Progress from 1 to 99 shows the downloading toast on each call, 100 or more
                    // shows the success toast, and 0 or below shows nothing.
                    if (progress > 0 && progress < 100) {
                        UtilHelper.showToast(EmotionDetailActivity.this.getActivity(), EmotionDetailActivity.this.getString(R.string.package_downloading_progress));
                    } else if (progress >= 100) {
                        UtilHelper.showToast(EmotionDetailActivity.this.getActivity(), R.string.down_state_success);
                    }
                }

                @Override
                public void onFail(String message) {
                    // Re-enabling the button lets the user start the download again after a
                    // failure.
                    UtilHelper.showToast(EmotionDetailActivity.this.getActivity(), R.string.download_error);
                    EmotionDetailActivity.this.downloadButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * The base handler runs first. While no network is available every action here is ignored,
     * including cancel and delete in the popup.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (NetworkUtils.isNetworkAvailable()) {
            if (view == this.rightFunctionContainer) {
                saveEmotionToLocal();
            } else if (view == this.leftFunctionContainer) {
                collectEmotion();
            } else if (view == this.downloadButton) {
                downloadPackage();
            } else if (view == this.cancelText) {
                this.popupWindow.dismiss();
            } else if (view == this.deleteMyEmotionText) {
                // The delete runs asynchronously, so the popup is dismissed before its result
                // toast appears.
                deleteCollectedEmotion();
                this.popupWindow.dismiss();
            } else if (view == this.shareImage) {
                sharePackage();
            }
        }
    }

    /**
     * Looks up the current account's collected emotions off the main thread and deletes at most
     * one: the entry matching the shown picture's pic_id.
     */
    private void deleteCollectedEmotion() {
        new BdAsyncTask<Void, Void, List<CollectEmotionData>>() {
            @Override
            protected List<CollectEmotionData> doInBackground(Void... params) {
                // Reads the current account's collected emotions. A null or empty list ends the
                // task with null, and onPostExecute then does nothing.
                List<CollectEmotionData> emotions = CollectEmotionManager.getInstance().getCollectEmotionList(TbadkCoreApplication.getCurrentAccount());
                if (emotions == null || emotions.size() < 1) {
                    return null;
                }
                List<CollectEmotionData> matches = new ArrayList<>();
                Iterator<CollectEmotionData> it = emotions.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CollectEmotionData emotion = it.next();
                    // Skips entries whose sharpText equals
                    // CollectEmotionHelper.RESERVED_SHARP_TEXT and entries without a pid.
                    if (!CollectEmotionHelper.RESERVED_SHARP_TEXT.equals(emotion.sharpText) && !TextUtils.isEmpty(emotion.pid)) {
                        // Builds the cached thumbnail path. For example, pid "345" gives
                        // .collect/<user dir>/345_s.jpg under the temp directory on external
                        // storage.
                        String thumbnailPath = String.valueOf(FileHelper.EXTERNAL_STORAGE_DIRECTORY) + "/" + TbConfig.getTempDirName() + "/.collect/" + CollectEmotionHelper.getUserDirName() + "/" + emotion.pid + "_s.jpg";
                        ImageFileInfo imageFileInfo = new ImageFileInfo();
                        imageFileInfo.setFilePath(thumbnailPath);
                        File file = new File(thumbnailPath);
                        // Only the locally cached copy of the emotion shown here is deleted
                        if (file.exists() && file.length() > 0 && emotion.pid.equals(StringUtils.string(Long.valueOf(EmotionDetailActivity.this.detailData.pic_info.pic_id)))) {
                            // Records the file's last-modified time on the ImageFileInfo, which is
                            // attached to the entry passed to the delete.
                            imageFileInfo.setModifyTime(StringHelper.formatTime(file.lastModified()));
                            emotion.imageFileInfo = imageFileInfo;
                            matches.add(emotion);
                            // Stops at the first match, so the list holds at most one entry. If
                            // nothing matches, the list is empty.
                            break;
                        }
                    }
                }
                return matches;
            }

            @Override
            protected void onPostExecute(List<CollectEmotionData> list) {
                // A null or empty list ends quietly, with no toast and no change to the collected
                // icon.
                if (list != null && list.size() != 0) {
                    EmotionCollectController.getInstance().deleteCollectEmotions(list, true, new EmotionCollectController.Callback() {
                        @Override
                        public void onResult(int type, int result, int count) {
                            // Success requires the delete type and a positive count; anything else shows
                            // the failure toast and leaves the collected icon unchanged.
                            if (result <= 0 || type != EmotionCollectController.TYPE_DELETE) {
                                UtilHelper.showToast(TbadkCoreApplication.getInst(), R.string.delete_fail);
                                return;
                            }
                            SkinManager.setImageResource(EmotionDetailActivity.this.addEmotionImage, R.drawable.icon_bar_collection_emotion);
                            EmotionDetailActivity.this.addEmotionText.setText(R.string.emotion_detail_collection);
                            UtilHelper.showToast(TbadkCoreApplication.getInst(), R.string.delete_success);
                        }
                    });
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Has three outcomes once a picture URL is loaded. With no account it starts login, with an
     * already-collected picture it shows the delete popup, and otherwise it adds the picture to
     * the collection.
     */
    private void collectEmotion() {
        if (this.detailData != null && this.detailData.pic_info != null && !TextUtils.isEmpty(this.detailData.pic_info.pic_url)) {
            String currentAccount = TbadkCoreApplication.getCurrentAccount();
            if (currentAccount == null || currentAccount.length() <= 0) {
                // Login is started with request code 25031. On RESULT_OK, onActivityResult calls
                // this method again, so the collect action resumes after login.
                TbadkCoreApplication.getInst().login(getPageContext(), new CustomMessage(2002001, new LoginActivityConfig(getPageContext().getPageActivity(), true, 25031)));
            } else if (EmotionCollectStore.getInstance().isCollected(StringUtils.string(this.detailData.pic_info.pic_id))) {
                if (this.popupWindow != null) {
                    Rect rect = new Rect();
                    getPageContext().getPageActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // Lift the popup above anything covering the bottom of the window
                    int height = getPageContext().getPageActivity().getWindow().getDecorView().getHeight() - rect.bottom;
                    // Gravity 81 is BOTTOM | CENTER_HORIZONTAL. For example, a decor height of
                    // 2000 and a visible bottom of 1900 give an offset of 100, which raises the
                    // popup by 100 pixels.
                    this.popupWindow.showAtLocation(this.mRootView, 81, 0, height);
                }
            } else {
                EmotionImageInfo emotionImageInfo = new EmotionImageInfo();
                emotionImageInfo.picUrl = this.detailData.pic_info.pic_url;
                // The ids are stored as strings. For example, pic_id 345 and pck_id 12 give "345"
                // and "12", and with no package info pkgId is "0".
                emotionImageInfo.picId = StringUtils.string(this.detailData.pic_info.pic_id);
                emotionImageInfo.pkgId = StringUtils.string(this.detailData.pck_info == null ? 0 : Integer.valueOf(this.detailData.pck_info.pck_id));
                ArrayList emotions = new ArrayList();
                emotions.add(emotionImageInfo);
                EmotionCollectController.getInstance().addCollectEmotions(emotions, true, new EmotionCollectController.Callback() {
                    @Override
                    public void onResult(int type, int result, int count) {
                        // Only the add type is handled; any other type updates nothing and shows no
                        // toast.
                        if (type == EmotionCollectController.TYPE_ADD) {
                            // Only result 1 counts as success. It sets the collected icon and
                            // text, while any other result shows the save-failed toast.
                            if (result == 1) {
                                SkinManager.setImageResource(EmotionDetailActivity.this.addEmotionImage, R.drawable.icon_bar_collectioned);
                                EmotionDetailActivity.this.addEmotionText.setText(R.string.emotion_detail_collectioned);
                                UtilHelper.showToast(TbadkCoreApplication.getInst(), R.string.add_success);
                                return;
                            }
                            UtilHelper.showToast(TbadkCoreApplication.getInst(), R.string.save_emotion_failed);
                        }
                    }
                });
            }
        }
    }

    /**
     * Saves the shown picture to storage once the write-storage permission allows it. Clearing the
     * list first makes each call check only that permission.
     */
    private void saveEmotionToLocal() {
        Activity pageActivity = getPageContext().getPageActivity();
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionHelper();
        }
        this.permissionHelper.clearRequestPermissionList();
        this.permissionHelper.addPermission(pageActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // The save runs only when startRequestPermission returns false. When it returns true,
        // nothing is saved on this tap.
        if (!this.permissionHelper.startRequestPermission(pageActivity)) {
            // The URL is null before a successful load or when there is no picture info. An empty
            // or null URL skips the save silently.
            String picUrl = (this.detailData == null || this.detailData.pic_info == null) ? null : this.detailData.pic_info.pic_url;
            if (!TextUtils.isEmpty(picUrl)) {
                FaceImageSaver.getInstance().saveImage(picUrl, new DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFail(String message) {
                        // A failure shows the saver's own message as the toast text. Progress
                        // callbacks are ignored.
                        UtilHelper.showToast(EmotionDetailActivity.this.getPageContext().getPageActivity(), message);
                    }

                    @Override
                    public void onSuccess(String path) {
                        UtilHelper.showToast(EmotionDetailActivity.this.getPageContext().getPageActivity(), R.string.save_success);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK (-1) from the login request 25031 resumes collecting. Every other result
        // is ignored.
        if (resultCode == -1 && requestCode == 25031) {
            collectEmotion();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancelLoadData on the detail model and, if a download was ever started, on the
        // download model.
        if (this.model != null) {
            this.model.cancelLoadData();
        }
        if (this.downloadModel != null) {
            this.downloadModel.cancelLoadData();
        }
    }

    @Override
    public void finish() {
        // Every finish reports RESULT_OK (-1), including the back button and the early exit in
        // onCreate when no id was given.
        setResult(-1);
        super.finish();
    }
}
