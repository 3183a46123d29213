/*
 * Builds the sticker package detail screen: it binds a detail model into the views, shows the buy
 * or download state as an action button or a progress bar, and shows an enlarged preview of a
 * selected face in a separate window. The constructor inflates the layout and prepares the preview
 * window, so it must run first. bindDetail fills text, sizes the grid, asks for download state,
 * binds the face adapter and queues the cover and banner loads. showDynamicFace, hideDynamicFace
 * and dismissPopup share selectedPosition, popupShown and dynamicShowing, which track the
 * previewed face and whether the preview view is attached to the window manager.
 */
package com.baidu.tieba.faceshop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.lib.dialog.DialogHelper;
import com.baidu.adp.lib.util.BdLog;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.LayoutMode;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.gif.GifInfo;
import com.baidu.tbadk.gif.GifView;
import com.baidu.tbadk.util.BdListViewHelper;
import com.baidu.tbadk.util.FaceGifHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.compatible.menukey.MenuKeyUtils;

import java.util.LinkedList;

@SuppressLint({"ResourceAsColor"})
public class FacePackageDetailView {
    // Size of the preview window in pixels, set in initPopup; the height is also used to place the
    // popup above the face.
    private int popupHeight;
    private int popupWidth;
    private final TbPageContext<FacePackageDetailActivity> pageContext;
    private final View mParent;
    private final NavigationBar navigationBar;
    private TextView titleView;
    private final NoNetworkView noNetworkView;
    private final LinearLayout contentLayout;
    private TextView headView = null;
    private final TbImageView coverImage;
    private final TextView mTitle;
    private final TextView priceText;
    private final TextView buyStatusText;
    private final TextView actionButton;
    private final TextView mInfo;
    private final GridView faceGrid;
    private final TbImageView bannerImage;
    private final FrameLayout progressLayout;
    private final ImageView progressBar;
    private final ImageView helpButton;
    private final int mSkinType;
    // Requested size for the cover, banner and preview loads; both are set to ds320 in the
    // constructor.
    private int mWidth = 0;
    private int mHeight = 0;
    private final Handler mHandler;
    // The bar width scales against progressFullWidth and never drops below progressMinWidth; both
    // are widths of skin bitmaps.
    private final int progressFullWidth;
    private final int progressMinWidth;
    // Horizontal margin, subtracted once per side when the grid height is computed.
    private final int faceSpacing;
    private final FaceDynamicController dynamicController;
    private FaceGridAdapter faceAdapter = null;
    private final ScrollView scrollView;
    // True while gifView is attached to the window manager; it decides between addView and
    // updateViewLayout and guards removeView.
    private boolean popupShown = false;
    // Set by showDynamicFace, cleared by hideDynamicFace and dismissPopup, and read through
    // isDynamicShowing.
    private boolean dynamicShowing = false;
    private WindowManager.LayoutParams layoutParams = null;
    private WindowManager mWindowManager = null;
    private GifView gifView = null;
    // Lowest y the popup may take; a higher position scrolls the page instead.
    private int statusBarHeight = 0;
    // Grid position currently previewed, or -1 when none; the first child of that cell is marked
    // selected.
    private int selectedPosition = -1;
    // Runs loadImage on the handler and logs any exception instead of letting it escape the posted
    // task.
    private final Runnable loadImageTask = new Runnable() {
        @Override
        public void run() {
            try {
                FacePackageDetailView.this.loadImage();
            } catch (Exception e) {
                BdLog.detailException(e);
            }
        }
    };

    // Inflates the page layout, looks up every view, wires the listeners and ends with initPopup,
    // so the preview window params exist before any show call.
    public FacePackageDetailView(TbPageContext<FacePackageDetailActivity> tbPageContext) {
        this.pageContext = tbPageContext;
        this.pageContext.getOrignalPage().setContentView(R.layout.face_package_detail);
        this.mParent = this.pageContext.getPageActivity().findViewById(R.id.root_detail);
        this.navigationBar = (NavigationBar) this.pageContext.getPageActivity().findViewById(R.id.view_navigation_bar);
        this.navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        this.titleView = this.navigationBar.setTitleText("");
        this.noNetworkView = (NoNetworkView) this.pageContext.getPageActivity().findViewById(R.id.view_no_network);
        this.contentLayout = (LinearLayout) this.mParent.findViewById(R.id.scroll_content);
        this.headView = (TextView) this.mParent.findViewById(R.id.head_view);
        ((LinearLayout.LayoutParams) this.headView.getLayoutParams()).height = UtilHelper.getLightStatusBarHeight() + DeviceUtils.getDimens(this.pageContext.getPageActivity(), R.dimen.sdk_fontsize28);
        this.coverImage = (TbImageView) this.mParent.findViewById(R.id.cover_view);
        this.mTitle = (TextView) this.mParent.findViewById(R.id.name_view);
        this.priceText = (TextView) this.mParent.findViewById(R.id.price_view);
        this.buyStatusText = (TextView) this.mParent.findViewById(R.id.version_text);
        this.actionButton = (TextView) this.mParent.findViewById(R.id.action_btn);
        this.mInfo = (TextView) this.mParent.findViewById(R.id.info_text);
        this.faceGrid = (GridView) this.mParent.findViewById(R.id.face_grid);
        this.bannerImage = (TbImageView) this.mParent.findViewById(R.id.top_banner_view);
        this.bannerImage.setDefaultResource(0);
        this.bannerImage.setDefaultBgResource(0);
        this.faceGrid.setSelection(-1);
        // If the page does not implement the long-click interface, the failed cast is logged and
        // the grid gets no long-click handler; the click-listener casts below are not guarded, so
        // the page must implement View.OnClickListener.
        try {
            this.faceGrid.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) tbPageContext.getOrignalPage());
        } catch (Exception e) {
            BdLog.e(e);
        }
        // A plain tap only clears the grid selection.
        this.faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FacePackageDetailView.this.faceGrid.setSelection(-1);
            }
        });
        this.progressLayout = (FrameLayout) this.mParent.findViewById(R.id.progress_layout);
        this.progressBar = (ImageView) this.mParent.findViewById(R.id.progress_view);
        this.helpButton = (ImageView) this.mParent.findViewById(R.id.btn_help);
        this.mSkinType = TbadkApplication.getInst().getSkinType();
        this.mWidth = this.pageContext.getResources().getDimensionPixelSize(R.dimen.ds320);
        this.mHeight = this.pageContext.getResources().getDimensionPixelSize(R.dimen.ds320);
        this.mHandler = new Handler();
        this.actionButton.setOnClickListener((View.OnClickListener) this.pageContext.getOrignalPage());
        this.helpButton.setOnClickListener((View.OnClickListener) this.pageContext.getOrignalPage());
        // Only the widths of these two skin bitmaps are kept, as the progress bar's full and
        // minimum widths.
        Bitmap progressBitmap = SkinManager.getBitmap(R.drawable.ic_emoticon_progress_bar_missile);
        Bitmap progressMinBitmap = SkinManager.getBitmap(R.drawable.ic_emoticon_progress_bar_fire);
        this.progressFullWidth = progressBitmap.getWidth();
        this.progressMinWidth = progressMinBitmap.getWidth();
        this.faceSpacing = this.pageContext.getResources().getDimensionPixelSize(R.dimen.ds40);
        // The dialog is created once here; startDynamic, stopDynamic and unregisterDynamic drive
        // it.
        this.dynamicController = new FaceDynamicController(this.pageContext, R.style.face_dynamic_dialog);
        this.scrollView = (ScrollView) this.mParent.findViewById(R.id.scroll_layout);
        initPopup(tbPageContext);
    }

    private void initPopup(TbPageContext<?> tbPageContext) {
        // The preview view starts hidden and detached; showDynamicFace attaches it on first use.
        this.gifView = new GifView(tbPageContext.getPageActivity());
        SkinManager.setBackgroundResource(this.gifView, R.drawable.face_preview_image);
        this.gifView.setVisibility(8);
        this.gifView.setSupportNoImage(false);
        this.mWindowManager = (WindowManager) tbPageContext.getPageActivity().getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        this.popupWidth = tbPageContext.getResources().getDimensionPixelSize(R.dimen.ds200);
        this.popupHeight = tbPageContext.getResources().getDimensionPixelSize(R.dimen.ds220);
        this.layoutParams.width = this.popupWidth;
        this.layoutParams.height = this.popupHeight;
        // The gravity, format, type and flag values are fixed window-manager constants used as
        // they stand.
        this.layoutParams.gravity = 51;
        this.layoutParams.format = -3;
        this.layoutParams.type = 1000;
        this.layoutParams.flags |= 56;
        // Cached once and used to clamp the popup's y position.
        this.statusBarHeight = UtilHelper.getStatusBarHeight();
        // On smart-bar devices the flags are replaced outright, not combined with the ones set
        // above.
        if (MenuKeyUtils.hasSmartBar()) {
            this.layoutParams.type = 1000;
            this.layoutParams.flags = 25165832;
        }
    }

    // A null model is ignored; anything else goes to bindDetail.
    public void setPackageDetail(FacePackageDetailModel facePackageDetailModel) {
        if (facePackageDetailModel != null) {
            bindDetail(facePackageDetailModel);
        }
    }

    private void updateGridLayout(FacePackageData facePackageData) {
        if (facePackageData != null && facePackageData.face_list != null) {
            // Screen width minus the margin on both sides, for example 1080 - 40 - 40 = 1000 px.
            int contentWidth = (DeviceUtils.getScreenWidth(this.pageContext.getPageActivity()) - this.faceSpacing) - this.faceSpacing;
            // Float division lets ceil count a partial last row: 10 faces give 10 / 4.0 = 2.5, so
            // 3 rows.
            int rows = (int) Math.ceil(facePackageData.face_list.size() / 4.0f);
            // Each row is a quarter of the content width tall, so 3 rows at 1000 / 4 = 250 px give
            // a 750 px grid.
            this.faceGrid.setLayoutParams(new LinearLayout.LayoutParams(-1, rows * (contentWidth / 4)));
        }
    }

    public void queryDownload(String pid) {
        // A null or empty pid sends nothing; otherwise the single pid is wrapped in a list and the
        // message goes to UI-thread listeners.
        if (pid != null && pid.length() > 0) {
            LinkedList pids = new LinkedList();
            pids.add(pid);
            MessageManager.getInstance().dispatchResponsedMessageToUI(new QueryDownloadMessage(pids));
        }
    }

    // The first call creates the adapter and attaches it to the grid; later calls reuse it, swap
    // the list and notify.
    public void bindFaces(FacePackageData facePackageData) {
        if (facePackageData != null) {
            if (this.faceAdapter == null) {
                this.faceAdapter = new FaceGridAdapter(this.pageContext.getPageActivity(), facePackageData.face_list);
                this.faceGrid.setAdapter(this.faceAdapter);
                return;
            }
            this.faceAdapter.setData(facePackageData.face_list);
            this.faceAdapter.notifyDataSetChanged();
        }
    }

    public void bindDetail(FacePackageDetailModel facePackageDetailModel) {
        FacePackageData facePackageData;
        // The model, its package result and its faces_list must all be non-null; otherwise no view
        // changes, not even the content layout.
        if (facePackageDetailModel != null && facePackageDetailModel.getPackageResult() != null && (facePackageData = facePackageDetailModel.getPackageResult().faces_list) != null) {
            // The model's downloading state is copied into the data as 1 or 0.
            if (facePackageDetailModel.isDownloading()) {
                facePackageData.downloading = 1;
            } else {
                facePackageData.downloading = 0;
            }
            this.contentLayout.setVisibility(0);
            // The cover and banner URLs are kept as view tags here and are only loaded later by
            // loadImage.
            this.coverImage.setTag(facePackageData.cover_url);
            this.mTitle.setText(facePackageData.pname);
            this.bannerImage.setTag(facePackageData.tag_url);
            // The price label string comes from resources and the raw price value is appended to
            // it.
            this.priceText.setText(this.pageContext.getResources().getString(R.string.price) + facePackageData.price);
            this.mInfo.setText(facePackageData.pdesc);
            this.titleView.setText(facePackageData.pname);
            // The grid is sized before the adapter is bound, and the image load is queued last.
            updateGridLayout(facePackageData);
            queryDownload(facePackageDetailModel.getPid());
            bindFaces(facePackageData);
            scheduleImageLoad();
        }
    }

    // Removing the pending task first means several binds within 90 ms lead to a single load.
    private void scheduleImageLoad() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(this.loadImageTask);
            this.mHandler.postDelayed(this.loadImageTask, 90L);
        }
    }

    // Reads the URLs back from the view tags; a view without a tag is skipped, and both loads ask
    // for mWidth by mHeight.
    public void loadImage() {
        if (this.coverImage != null && this.coverImage.getTag() != null) {
            String coverUrl = this.coverImage.getTag().toString();
            this.coverImage.startLoad(coverUrl, 10, this.mWidth, this.mHeight, false);
        }
        if (this.bannerImage != null && this.bannerImage.getTag() != null) {
            String bannerUrl = this.bannerImage.getTag().toString();
            this.bannerImage.startLoad(bannerUrl, 10, this.mWidth, this.mHeight, false);
        }
    }

    public void setHeadVisible(boolean visible) {
        BdListViewHelper.showHeadView(this.headView, BdListViewHelper.HeadType.DEFAULT, visible);
    }

    // This adds the listener and setNoNetworkErrorListener removes one.
    public void setNoNetworkRefreshListener(NoNetworkView.NetworkChangeListener listener) {
        this.noNetworkView.addNetworkChangeListener(listener);
    }

    public void setNoNetworkErrorListener(NoNetworkView.NetworkChangeListener listener) {
        this.noNetworkView.removeNetworkChangeListener(listener);
    }

    // Without a model, package result and faces_list nothing is updated.
    public void updateBuyStatus(FacePackageDetailModel facePackageDetailModel) {
        if (facePackageDetailModel != null && facePackageDetailModel.getPackageResult() != null && facePackageDetailModel.getPackageResult().faces_list != null) {
            FacePackageData facePackageData = facePackageDetailModel.getPackageResult().faces_list;
            // Only buy_status 1 shows the purchased label; any other value hides it.
            if (facePackageData.buy_status == 1) {
                this.buyStatusText.setText(this.pageContext.getResources().getString(R.string.face_has_purcharsed));
                this.buyStatusText.setVisibility(0);
            } else {
                this.buyStatusText.setVisibility(8);
            }
            // Status 1 shows buy, 2 and 3 waiting, 4 download, 5 progress and 6 failed; any other
            // value leaves the action area unchanged.
            switch (facePackageDetailModel.getPackageStatus()) {
                case 1:
                    showBuyAction();
                    return;
                case 2:
                case 3:
                    showWaitingAction();
                    return;
                case 4:
                    showDownloadAction();
                    return;
                case 5:
                    updateDownloadProgress(facePackageData.downloadTotal, facePackageData.downloadNow);
                    return;
                case 6:
                    showFailedAction();
                    return;
                default:
                    return;
            }
        }
    }

    @SuppressLint({"ResourceAsColor"})
    public void showBuyAction() {
        this.actionButton.setVisibility(0);
        this.progressLayout.setVisibility(8);
        this.actionButton.setText(this.pageContext.getResources().getString(R.string.purchase));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_i, 1);
        SkinManager.setBackgroundResource(this.actionButton, R.drawable.s_mask_yellow);
    }

    // With total 200, now 50 and a full width of 120 px the bar is 50 / 200 * 120 = 30 px; a
    // minimum width of 40 px would raise it to 40.
    public void updateDownloadProgress(long total, long now) {
        this.actionButton.setVisibility(8);
        this.progressLayout.setVisibility(0);
        // Both values are cast to float before dividing, so the long division does not truncate to
        // zero.
        int barWidth = (int) (((((float) now) / ((float) total)) * this.progressFullWidth) + 0.0f);
        if (barWidth < this.progressMinWidth) {
            barWidth = this.progressMinWidth;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.progressBar.getLayoutParams();
        layoutParams.width = barWidth;
        this.progressBar.setLayoutParams(layoutParams);
    }

    // Unlike the other states, this one does not set the text color, so the color from the
    // previous state remains.
    public void showDownloadAction() {
        this.actionButton.setVisibility(0);
        this.progressLayout.setVisibility(8);
        this.actionButton.setText(this.pageContext.getResources().getString(R.string.face_action_download));
        SkinManager.setBackgroundResource(this.actionButton, R.drawable.s_mask);
    }

    @SuppressLint({"ResourceAsColor"})
    public void showWaitingAction() {
        this.actionButton.setVisibility(0);
        this.progressLayout.setVisibility(8);
        this.actionButton.setText(this.pageContext.getResources().getString(R.string.waiting));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
        SkinManager.setBackgroundResource(this.actionButton, R.drawable.s_mask);
    }

    // The failed state uses the same text color and background as the buy state.
    private void showFailedAction() {
        this.actionButton.setVisibility(0);
        this.progressLayout.setVisibility(8);
        this.actionButton.setText(this.pageContext.getResources().getString(R.string.download_failed));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_i, 1);
        SkinManager.setBackgroundResource(this.actionButton, R.drawable.s_mask_yellow);
    }

    // The animation starts before the dialog is shown.
    public void startDynamic() {
        if (this.dynamicController != null) {
            this.dynamicController.start();
            DialogHelper.show(this.dynamicController, this.pageContext);
        }
    }

    // Stops the animation only; unregisterDynamic dismisses the dialog.
    public void stopDynamic() {
        if (this.dynamicController != null) {
            this.dynamicController.stop();
        }
    }

    public void unregisterDynamic() {
        if (this.dynamicController != null) {
            DialogHelper.dismiss(this.dynamicController, this.pageContext);
        }
    }

    // Skin type 1 means night mode; the layout mode is applied to the whole view tree, then the
    // navigation bar and no-network view get the skin type directly.
    public void onChangeSkinType(int skinType) {
        boolean nightMode = true;
        if (this.pageContext != null) {
            LayoutMode layoutMode = this.pageContext.getLayoutMode();
            if (skinType != 1) {
                nightMode = false;
            }
            layoutMode.setNightMode(nightMode);
            this.pageContext.getLayoutMode().onModeChanged(this.mParent);
        }
        if (this.navigationBar != null) {
            this.navigationBar.onChangeSkinType(this.pageContext, skinType);
        }
        if (this.noNetworkView != null) {
            this.noNetworkView.onChangeSkinType(this.pageContext, skinType);
        }
    }

    // Hides the no-network view only when it is currently visible and a network is available.
    public void hideNoNetworkView() {
        if (this.noNetworkView != null && this.noNetworkView.getVisibility() == 0 && NetworkUtils.isNetworkAvailable()) {
            this.noNetworkView.setVisible(false);
        }
    }

    public TextView getActionButton() {
        return this.actionButton;
    }

    public ImageView getHelpButton() {
        return this.helpButton;
    }

    // Previews the face at position in the popup window, using rect, the face cell's bounds, to
    // place the popup.
    public void showDynamicFace(int position, Rect rect, FacePackageData facePackageData) {
        // Asking again for the face already shown does nothing, and position must index
        // face_dynamic_list.
        if (position != this.selectedPosition && facePackageData.face_dynamic_list != null && position >= 0 && position < facePackageData.face_dynamic_list.size()) {
            // The previous face's selected mark is cleared before the new one is set.
            if (this.selectedPosition != -1) {
                setFaceSelected(this.selectedPosition, false);
            }
            this.selectedPosition = position;
            this.faceGrid.setSelection(position);
            setFaceSelected(this.selectedPosition, true);
            this.dynamicShowing = true;
            this.gifView.setVisibility(0);
            // The sharp text wraps the dynamic URL and is stored as the view tag and in both
            // GifInfo variants.
            String sharpText = "#(" + facePackageData.face_dynamic_list.get(position) + ")";
            this.gifView.setTag(sharpText);
            // When dynamic display is allowed the dynamic URL is loaded; otherwise the static URL
            // from face_list at the same position, so face_list must be at least as long as
            // face_dynamic_list.
            if (FaceGifHelper.canShowDynamic()) {
                GifInfo gifInfo = new GifInfo();
                gifInfo.mGid = "" + facePackageData.pid;
                gifInfo.mSharpText = sharpText;
                gifInfo.mGifHeight = this.mHeight;
                gifInfo.mGifWidth = this.mWidth;
                gifInfo.mDynamicUrl = facePackageData.face_dynamic_list.get(position);
                this.gifView.loadGif(gifInfo);
            } else {
                String staticUrl = facePackageData.face_list.get(position);
                GifInfo staticGifInfo = new GifInfo();
                staticGifInfo.mGid = "" + facePackageData.pid;
                staticGifInfo.mGifHeight = this.mHeight;
                staticGifInfo.mGifWidth = this.mWidth;
                staticGifInfo.mSharpText = sharpText;
                staticGifInfo.mStaticUrl = staticUrl;
                this.gifView.loadGif(staticGifInfo);
            }
            // Place the preview centered above the touched face; scroll the page if it would go above the status bar
            this.layoutParams.x = rect.left - ((this.popupWidth - rect.width()) / 2);
            // With popupWidth 200, rect.left 100 and rect width 120, x is 100 - (200 - 120) / 2 =
            // 60; y starts a full popup height above the cell's top.
            this.layoutParams.y = rect.top - this.layoutParams.height;
            if (this.layoutParams.y < this.statusBarHeight) {
                // With y at -70 and a status bar of 60 the page scrolls by -130 and y becomes 60.
                this.scrollView.scrollBy(0, this.layoutParams.y - this.statusBarHeight);
                this.layoutParams.y = this.statusBarHeight;
            }
            // The cell's top padding is added after clamping; the cell is found by its offset from
            // the first visible position, so it must be on screen.
            this.layoutParams.y += this.faceGrid.getChildAt(position - this.faceGrid.getFirstVisiblePosition()).getPaddingTop();
            // The view is added to the window manager only on the first show; later shows only
            // move it.
            if (this.popupShown) {
                this.mWindowManager.updateViewLayout(this.gifView, this.layoutParams);
                return;
            }
            this.mWindowManager.addView(this.gifView, this.layoutParams);
            this.popupShown = true;
        }
    }

    public boolean isDynamicShowing() {
        return this.dynamicShowing;
    }

    // Hides the preview without detaching it, so popupShown stays true and the next show updates
    // the layout instead of adding the view again.
    public void hideDynamicFace() {
        this.dynamicShowing = false;
        this.gifView.setVisibility(8);
        this.faceGrid.setSelection(-1);
        setFaceSelected(this.selectedPosition, false);
        this.selectedPosition = -1;
    }

    // Maps the adapter position to a child index through the first visible position and marks the
    // cell's first child; this only reaches cells currently on screen.
    private void setFaceSelected(int position, boolean selected) {
        ((ViewGroup) this.faceGrid.getChildAt(position - this.faceGrid.getFirstVisiblePosition())).getChildAt(0).setSelected(selected);
    }

    // Detaches the preview if it is attached; further calls do nothing. selectedPosition and the
    // selected mark are left as they are.
    public void dismissPopup() {
        this.dynamicShowing = false;
        if (this.popupShown) {
            this.popupShown = false;
            this.mWindowManager.removeView(this.gifView);
        }
    }

    public GridView getFaceGrid() {
        return this.faceGrid;
    }
}
