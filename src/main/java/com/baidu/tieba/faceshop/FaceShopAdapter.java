/*
 * Feeds a list of emoticon packages to a list view, one row per package, and drives the download,
 * free-claim and purchase actions behind each row's button. For each row getView runs a fixed
 * chain: bindItem fills the views and has resolveStatus turn the package flags into a status code,
 * then updateButtonState and updateButtonStyle show the matching control for that code. A single
 * click listener reads a small tag on the button, copied from the holder at bind time, and routes
 * to downloadPackage, obtainFreePackage or buyPackage. Those methods change flags on the shared
 * package objects and call notifyDataSetChanged, so the rows are rebuilt from the new flags.
 * onDestroy cancels any pending network model.
 */
package com.baidu.tieba.faceshop;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.BdLog;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.LayoutMode;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.DrawableResIds;

import java.util.ArrayList;

public class FaceShopAdapter extends BaseAdapter {
    /**
     * Static, so every new adapter overwrites it with the current screen width; only the
     * constructor reads it.
     */
    private static int mScreenWidth;
    private final FaceShopActivity activity;
    private FaceBuyModel buyModel;
    private FaceShopData faceShopData;
    private final int mImageHeight;
    private final int mImageWidth;
    /**
     * Pixel widths of the two progress bitmaps: the background sets the full bar length and the
     * foreground sets the minimum fill; each is 0 when its bitmap cannot be loaded.
     */
    private final int downloadBgWidth;
    private final int downloadUpWidth;
    private FacePackageDownloadModel downloadModel = null;
    /**
     * Stays -1 until a user who is not logged in taps a row button; it then holds that row's
     * position for getSelectedPosition.
     */
    private int selectedPosition = -1;
    /**
     * One listener shared by every row button; the FaceItemTag on the button says which row and
     * which status it had at bind time. Status 2 starts a download, 3 claims a free package and 4
     * starts a purchase; any other status, or a missing tag, does nothing, and any exception is
     * only printed.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                FaceItemTag faceItemTag = (FaceItemTag) view.getTag();
                if (faceItemTag != null) {
                    int position = faceItemTag.position;
                    if (!TbadkApplication.isLogin()) {
                        // Remember the clicked item and ask the user to log in first
                        FaceShopAdapter.this.selectedPosition = faceItemTag.position;
                        TbadkCoreApplication.getInst().login(null, new CustomMessage(2002001, new LoginActivityConfig(FaceShopAdapter.this.activity.getPageContext().getPageActivity(), true, 11003)));
                        return;
                    }
                    switch (faceItemTag.type) {
                        case 2:
                            FaceShopAdapter.this.downloadPackage(position);
                            return;
                        case 3:
                            FaceShopAdapter.this.obtainFreePackage(position);
                            return;
                        case 4:
                            FaceShopAdapter.this.buyPackage(position);
                            return;
                        default:
                            return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Computes the banner size and the progress bitmap widths once, so every row reuses them
     * instead of measuring per bind.
     */
    public FaceShopAdapter(FaceShopActivity faceShopActivity) {
        this.activity = faceShopActivity;
        mScreenWidth = DeviceUtils.getScreenWidth(faceShopActivity.getPageContext().getPageActivity());
        // Banner width is the screen width minus a ds22 margin on each side.
        this.mImageWidth = mScreenWidth - (faceShopActivity.getResources().getDimensionPixelSize(com.baidu.tieba.R.dimen.ds22) * 2);
        // The height keeps a fixed ratio to the width; for example, a width of 1000 px gives (int)
        // 384.95, which is 384 px.
        this.mImageHeight = (int) (this.mImageWidth * 0.38495576f);
        Bitmap resBitmap = SkinManager.getBitmap(DrawableResIds.bg_content_download_down);
        if (resBitmap != null) {
            this.downloadBgWidth = resBitmap.getWidth();
        } else {
            this.downloadBgWidth = 0;
        }
        Bitmap upBitmap = SkinManager.getBitmap(DrawableResIds.bg_content_download_up);
        if (upBitmap != null) {
            this.downloadUpWidth = upBitmap.getWidth();
        } else {
            this.downloadUpWidth = 0;
        }
        this.downloadModel = null;
        this.buyModel = null;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Replaces the whole data set and redraws; passing null makes getCount return 0.
     */
    public void setData(FaceShopData faceShopData) {
        this.faceShopData = faceShopData;
        notifyDataSetChanged();
    }

    /**
     * Counts the package list, giving 0 when the data or its list is null.
     */
    @Override
    public int getCount() {
        if (this.faceShopData == null || this.faceShopData.pack_list == null) {
            return 0;
        }
        return this.faceShopData.pack_list.size();
    }

    /**
     * Gives null for a negative or too large position or when there is no data, so every caller in
     * this adapter checks for null before using the result.
     */
    @Override
    public Object getItem(int position) {
        if (this.faceShopData != null && this.faceShopData.pack_list != null) {
            ArrayList<FacePackageData> packList = this.faceShopData.pack_list;
            if (position >= 0 && position < packList.size()) {
                return packList.get(position);
            }
            return null;
        }
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Gives 2 when the data, the list or the package at that position is null, and 1 otherwise;
     * both types are inflated the same way by createItemView.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.faceShopData == null || this.faceShopData.pack_list == null || this.faceShopData.pack_list.get(position) == null) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Reuses the recycled view when one is given and always takes its holder from the view tag.
     * The steps must stay in this order: bindItem sets holder.status, and updateButtonState and
     * updateButtonStyle both read that status. Night mode is on only when the skin type is 1.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(position);
        int skinType = TbadkApplication.getInst().getSkinType();
        if (view == null) {
            view = createItemView(itemViewType, viewGroup);
        }
        FaceItemHolder faceItemHolder = (FaceItemHolder) view.getTag();
        LayoutMode layoutMode = this.activity.getLayoutMode();
        layoutMode.setNightMode(skinType == 1);
        layoutMode.onModeChanged(view);
        bindItem(position, faceItemHolder);
        updateButtonState(faceItemHolder);
        updateButtonStyle(faceItemHolder, skinType);
        return view;
    }

    /**
     * Gives null for any view type other than 1 or 2. The button frame is the only clickable part,
     * because the text inside it is made non-clickable, so taps reach itemClickListener through
     * the frame.
     */
    public View createItemView(int viewType, ViewGroup viewGroup) {
        View view = null;
        // Type 2 (a missing package) gets the same row, which bindItem then leaves empty.
        if (viewType == 1 || viewType == 2) {
            FaceItemHolder faceItemHolder = new FaceItemHolder();
            view = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(com.baidu.tieba.R.layout.face_shop_list_tem, null);
            faceItemHolder.mTitle = (TextView) view.findViewById(com.baidu.tieba.R.id.title);
            faceItemHolder.bannerView = (TbImageView) view.findViewById(com.baidu.tieba.R.id.image);
            faceItemHolder.buttonView = (FrameLayout) view.findViewById(com.baidu.tieba.R.id.btn);
            faceItemHolder.buttonText = (TextView) view.findViewById(com.baidu.tieba.R.id.btn_text);
            faceItemHolder.downloadedView = (TextView) view.findViewById(com.baidu.tieba.R.id.downloaded);
            faceItemHolder.downloadingView = (FrameLayout) view.findViewById(com.baidu.tieba.R.id.downloading);
            faceItemHolder.downloadingUpView = (ImageView) view.findViewById(com.baidu.tieba.R.id.downloading_up);
            faceItemHolder.introView = (TextView) view.findViewById(com.baidu.tieba.R.id.intro);
            faceItemHolder.iconView = (TbImageView) view.findViewById(com.baidu.tieba.R.id.icon);
            // Zero default resources, so the new-package icon shows nothing until its image loads.
            faceItemHolder.iconView.setDefaultResource(0);
            faceItemHolder.iconView.setDefaultBgResource(0);
            // Sizes the banner to the width and height computed in the constructor and leaves a
            // ds8 gap below it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.mImageWidth, this.mImageHeight);
            layoutParams.setMargins(0, 0, 0, this.activity.getResources().getDimensionPixelSize(com.baidu.tieba.R.dimen.ds8));
            faceItemHolder.bannerView.setLayoutParams(layoutParams);
            faceItemHolder.buttonText.setClickable(false);
            faceItemHolder.buttonView.setClickable(true);
            faceItemHolder.buttonView.setOnClickListener(this.itemClickListener);
            faceItemHolder.tagView = (TbImageView) view.findViewById(com.baidu.tieba.R.id.title_tag);
            view.setTag(faceItemHolder);
        }
        return view;
    }

    /**
     * Writes the row position into the holder, where updateDownloadProgress reads it back, and
     * copies the price for the button text. It returns early and changes nothing when the package
     * is null, so a row for a missing package keeps whatever a recycled view last showed;
     * exceptions are logged, not thrown.
     */
    private void bindItem(int i, FaceItemHolder faceItemHolder) {
        if (this.faceShopData != null && faceItemHolder != null) {
            try {
                FacePackageData facePackageData = (FacePackageData) getItem(i);
                if (facePackageData != null) {
                    faceItemHolder.mPosition = i;
                    faceItemHolder.mTitle.setText(facePackageData.pname);
                    faceItemHolder.introView.setText(facePackageData.pdesc);
                    faceItemHolder.bannerView.setTag(facePackageData.banner_url);
                    // The URL is also set as the view tag before the image load starts; the icon
                    // and tag images below do the same.
                    faceItemHolder.bannerView.startLoad(facePackageData.banner_url, 10, this.mImageWidth, this.mImageHeight, false);
                    // The new-package icon shows only when its URL is non-null and non-empty;
                    // otherwise it is hidden, so a recycled row does not keep an old icon.
                    if (facePackageData.new_icon != null && facePackageData.new_icon.length() > 0) {
                        faceItemHolder.iconView.setTag(facePackageData.new_icon);
                        faceItemHolder.iconView.startLoad(facePackageData.new_icon, 21, false);
                        faceItemHolder.iconView.setVisibility(0);
                    } else {
                        faceItemHolder.iconView.setVisibility(8);
                    }
                    faceItemHolder.price = facePackageData.price;
                    resolveStatus(facePackageData, faceItemHolder);
                    // A fresh tag on each bind, so the click listener acts on the status and
                    // position just resolved and not on those of a recycled row.
                    FaceItemTag faceItemTag = new FaceItemTag();
                    faceItemTag.type = faceItemHolder.status;
                    faceItemTag.position = i;
                    faceItemHolder.buttonView.setTag(faceItemTag);
                    // The title tag image shows only for a non-empty tag_url; otherwise it is
                    // hidden.
                    if (!TextUtils.isEmpty(facePackageData.tag_url)) {
                        faceItemHolder.tagView.setVisibility(0);
                        faceItemHolder.tagView.setTag(facePackageData.tag_url);
                        faceItemHolder.tagView.startLoad(facePackageData.tag_url, 21, false);
                        return;
                    }
                    faceItemHolder.tagView.setVisibility(8);
                }
            } catch (Exception e) {
                BdLog.detailException(e);
            }
        }
    }

    /**
     * Hides every control first and then shows just one, so at most one control is visible per
     * row. Status 1 shows the downloaded label, 2 to 4 the button with its text, 5 the progress
     * bar, and 6 or any other value shows nothing.
     */
    private void updateButtonState(FaceItemHolder faceItemHolder) {
        if (faceItemHolder == null) {
            return;
        }
        hideAllButtons(faceItemHolder);
        switch (faceItemHolder.status) {
            case 1:
                faceItemHolder.downloadedView.setVisibility(0);
                return;
            case 2:
            case 3:
            case 4:
                faceItemHolder.buttonView.setVisibility(0);
                faceItemHolder.buttonText.setVisibility(0);
                return;
            case 5:
                faceItemHolder.downloadingView.setVisibility(0);
                return;
            default:
                return;
        }
    }

    /**
     * Status 5 goes straight to the progress bar; 2 gets a download icon on a blue button, 3 and 4
     * show the price on different button backgrounds, and any other status is left unstyled.
     */
    private void updateButtonStyle(FaceItemHolder faceItemHolder, int skinType) {
        if (faceItemHolder == null) {
            return;
        }
        if (faceItemHolder.status == 5) {
            updateDownloadProgress(faceItemHolder, skinType);
            return;
        }
        switch (faceItemHolder.status) {
            case 2:
                setDownloadButtonStyle(faceItemHolder, skinType);
                return;
            case 3:
                setPriceButtonStyle(faceItemHolder, skinType);
                return;
            case 4:
                setBuyButtonStyle(faceItemHolder, skinType);
                return;
            default:
                return;
        }
    }

    /**
     * Clears any download icon left on the text by a recycled row before the price is shown on a
     * white button.
     */
    private void setPriceButtonStyle(FaceItemHolder faceItemHolder, int skinType) {
        faceItemHolder.buttonText.setText(faceItemHolder.price);
        faceItemHolder.buttonText.setBackgroundResource(0);
        SkinManager.setBackgroundResource(faceItemHolder.buttonView, DrawableResIds.btn_all_white);
    }

    /**
     * Sets the text to null so a price from a recycled row does not show over the download icon.
     */
    private void setDownloadButtonStyle(FaceItemHolder faceItemHolder, int skinType) {
        faceItemHolder.buttonText.setText(null);
        SkinManager.setBackgroundResource(faceItemHolder.buttonView, DrawableResIds.btn_all_blue);
        SkinManager.setBackgroundResource(faceItemHolder.buttonText, DrawableResIds.icon_content_download);
    }

    /**
     * Uses the same price text as the free style, but on the selector background.
     */
    private void setBuyButtonStyle(FaceItemHolder faceItemHolder, int skinType) {
        faceItemHolder.buttonText.setText(faceItemHolder.price);
        faceItemHolder.buttonText.setBackgroundResource(0);
        SkinManager.setBackgroundResource(faceItemHolder.buttonView, DrawableResIds.faceshop_list_btn_selector);
    }

    /**
     * Sizes the foreground bar from the download counters. For example, with a background width of
     * 200 px and 30 of 120 units loaded, the ratio is 0.25 and the bar is 50 px. When the total is
     * 0 the bar is 0 px, and any width below downloadUpWidth is raised to that width, so the bar
     * never looks empty.
     */
    private void updateDownloadProgress(FaceItemHolder faceItemHolder, int skinType) {
        hideAllButtons(faceItemHolder);
        faceItemHolder.downloadingView.setVisibility(0);
        FacePackageData facePackageData = (FacePackageData) getItem(faceItemHolder.mPosition);
        if (facePackageData != null) {
            long downloadTotal = facePackageData.downloadTotal;
            long downloadNow = facePackageData.downloadNow;
            int progressWidth = downloadTotal > 0 ? (int) ((((float) downloadNow) / ((float) downloadTotal)) * this.downloadBgWidth) : 0;
            if (progressWidth < this.downloadUpWidth) {
                progressWidth = this.downloadUpWidth;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) faceItemHolder.downloadingUpView.getLayoutParams();
            layoutParams.width = progressWidth;
            faceItemHolder.downloadingUpView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Resets all four controls to GONE (8) so that a recycled row shows only what its caller turns
     * back on.
     */
    private void hideAllButtons(FaceItemHolder faceItemHolder) {
        if (faceItemHolder == null) {
            return;
        }
        faceItemHolder.buttonText.setVisibility(8);
        faceItemHolder.buttonView.setVisibility(8);
        faceItemHolder.downloadedView.setVisibility(8);
        faceItemHolder.downloadingView.setVisibility(8);
    }

    // Status: 1 downloaded, 2 can download, 3 free, 4 to buy, 5 downloading, 6 buy_status 2
    private void resolveStatus(FacePackageData facePackageData, FaceItemHolder faceItemHolder) {
        if (facePackageData == null || faceItemHolder == null) {
            return;
        }
        // Any case below that sets nothing shows no button, not the status of a recycled row.
        faceItemHolder.status = 6;
        int buyStatus = facePackageData.buy_status;
        int canDownload = facePackageData.can_download;
        int downloaded = facePackageData.downloaded;
        // The checks run in order of precedence: an active download beats everything, then the
        // downloaded flag, then buy_status. For example, buy_status 1 with can_download 0 keeps
        // status 6, while buy_status 0 with can_download 0 gives 4.
        if (facePackageData.downloading == 1) {
            faceItemHolder.status = 5;
        } else if (downloaded == 1) {
            faceItemHolder.status = 1;
        } else if (buyStatus == 2) {
            faceItemHolder.status = 6;
        } else if (buyStatus == 1) {
            if (canDownload == 1) {
                faceItemHolder.status = 2;
            }
        } else if (buyStatus == 0) {
            if (canDownload == 1) {
                faceItemHolder.status = 3;
            } else {
                faceItemHolder.status = 4;
            }
        }
    }

    /**
     * Sets the downloading flag first so the row shows the progress bar while the download info is
     * fetched. Each call replaces downloadModel, so onDestroy can only cancel the latest request.
     */
    public void downloadPackage(int i) {
        final FacePackageData facePackageData = (FacePackageData) getItem(i);
        if (facePackageData != null) {
            facePackageData.downloading = 1;
            notifyDataSetChanged();
            this.downloadModel = new FacePackageDownloadModel(this.activity.getPageContext().getContext());
            this.downloadModel.loadDownloadInfo(String.valueOf(facePackageData.pid));
            this.downloadModel.setLoadDataCallBack(new LoadDataCallBack() {
                @Override
                public void callBack(Object obj) {
                    // Any failure below leaves the progress view for the button again.
                    facePackageData.downloading = 0;
                    FaceShopAdapter.this.notifyDataSetChanged();
                    if (obj != null && (obj instanceof FacePackageDownloadData)) {
                        FacePackageDownloadData facePackageDownloadData = (FacePackageDownloadData) obj;
                        // Success needs errno 0 and a non-null usermsg; the package URL is then
                        // stored and the flag set back to 1 before the package manager takes over
                        // the download.
                        if (facePackageDownloadData.errno == 0 && facePackageDownloadData.usermsg != null) {
                            String packUrl = facePackageDownloadData.pack_url;
                            facePackageData.pack_url = packUrl;
                            facePackageData.downloading = 1;
                            FaceDownloadManager.getInstance().download(String.valueOf(facePackageData.pid), facePackageData.pname, facePackageData.pack_url);
                            return;
                        } else if (facePackageDownloadData.usermsg != null) {
                            UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), facePackageDownloadData.usermsg);
                            return;
                        } else {
                            UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), com.baidu.tieba.R.string.neterror);
                            return;
                        }
                    }
                    UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), com.baidu.tieba.R.string.neterror);
                }
            });
        }
    }

    /**
     * Only flips the local buy_status to 1. A free row always has can_download 1, so on redraw
     * resolveStatus turns it from status 3 into status 2 and the row shows a download button.
     */
    public void obtainFreePackage(int i) {
        TiebaStatic.log("emotion_package_list_free");
        FacePackageData facePackageData = (FacePackageData) getItem(i);
        if (facePackageData != null) {
            facePackageData.buy_status = 1;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the progress bar for the whole request and hides it first thing in the callback,
     * whatever the result. The callback is registered before buyFace starts the request.
     */
    public void buyPackage(final int i) {
        TiebaStatic.log("emotion_package_list_buy");
        final FacePackageData facePackageData = (FacePackageData) getItem(i);
        if (facePackageData != null) {
            this.activity.showProgressBar();
            String pid = String.valueOf(facePackageData.pid);
            this.buyModel = new FaceBuyModel(this.activity.getPageContext().getContext());
            this.buyModel.setLoadDataCallBack(new LoadDataCallBack() {
                @Override
                public void callBack(Object obj) {
                    FaceShopAdapter.this.activity.hideProgressBar();
                    if (obj != null && (obj instanceof FaceBuyData)) {
                        FaceBuyData faceBuyData = (FaceBuyData) obj;
                        if (faceBuyData.errno == 0 && faceBuyData.usermsg != null) {
                            String buyUrl = faceBuyData.buy_info.buy_url;
                            String returnUrl = faceBuyData.buy_info.return_url;
                            // When the server reports buy_status 2, the order details are skipped:
                            // the package is marked as bought and downloadable, so the redraw
                            // shows a download button (status 2).
                            if (faceBuyData.buy_info.buy_status != 2) {
                                facePackageData.orderId = faceBuyData.buy_info.order_id;
                                // Sends the payment URL, the return hook URL, a title and the row
                                // position in the intent extras, and keeps the order id on the
                                // package.
                                IntentConfig intentConfig = new IntentConfig(FaceShopAdapter.this.activity);
                                intentConfig.getIntent().putExtra("tag_url", buyUrl);
                                intentConfig.getIntent().putExtra("tag_hook_url", returnUrl);
                                intentConfig.getIntent().putExtra("tag_title", FaceShopAdapter.this.activity.getString(com.baidu.tieba.R.string.buy_book));
                                intentConfig.getIntent().putExtra("tag_position", i);
                                MessageManager.getInstance().sendMessage(new CustomMessage(2902013, intentConfig));
                                return;
                            }
                            UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), com.baidu.tieba.R.string.has_buy_book);
                            facePackageData.buy_status = 1;
                            facePackageData.can_download = 1;
                            FaceShopAdapter.this.notifyDataSetChanged();
                            return;
                        } else if (faceBuyData.usermsg != null) {
                            UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), faceBuyData.usermsg);
                            return;
                        } else {
                            UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), com.baidu.tieba.R.string.neterror);
                            return;
                        }
                    }
                    UtilHelper.showToast(FaceShopAdapter.this.activity.getPageContext().getContext(), com.baidu.tieba.R.string.neterror);
                }
            });
            this.buyModel.buyFace(pid);
        }
    }

    /**
     * Cancels only the models that exist; since each buy or download call replaces its field, only
     * the most recent request of each kind is cancelled.
     */
    public void onDestroy() {
        if (this.buyModel != null) {
            this.buyModel.cancelLoadData();
        }
        if (this.downloadModel != null) {
            this.downloadModel.cancelLoadData();
        }
    }

    /**
     * Per-row view cache kept in the row view's tag. status comes from resolveStatus, mPosition
     * and price come from bindItem, and all three are overwritten on every bind.
     */
    private class FaceItemHolder {
        int status;
        TextView introView;
        FrameLayout buttonView;
        TextView buttonText;
        TextView downloadedView;
        FrameLayout downloadingView;
        TextView mTitle;
        TbImageView bannerView;
        TbImageView iconView;
        TbImageView tagView;
        ImageView downloadingUpView;
        String price;
        int mPosition;
    }

    /**
     * Snapshot of a row's position and status, attached to its button at bind time and read by the
     * click listener.
     */
    private class FaceItemTag {
        int position;
        int type;
    }
}
