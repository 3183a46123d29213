/*
 * Shows, in a PopupWindow, a larger copy of the emotion cell the finger is on, driven by the list
 * view's preview callbacks. The constructor builds the window and registers the presenter as the
 * listener. onPreview moves or opens the window over each cell, and onPreviewEnd, also called on
 * pause, closes it and turns swipe-back on again.
 */
package com.baidu.tieba.faceshop.packagedetail;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.faceshop.EmotionPackageDetailActivity;

/**
 * Previews the emotion under the finger of a long press on the package page, in a larger
 * picture above it, until the finger lifts or the page pauses. The page does not close by a
 * swipe meanwhile.
 */
public class PackageDetailPresenter implements PackageDetailListView.PreviewListener {
    private final EmotionPackageDetailActivity activity;
    private final PopupWindow previewWindow;
    private final ImageView previewImage;
    private final int previewSize;

    public PackageDetailPresenter(EmotionPackageDetailActivity activity) {
        this.activity = activity;
        previewSize = DeviceUtils.getDimens(activity, R.dimen.ds200);
        previewImage = new ImageView(activity);
        int padding = DeviceUtils.getDimens(activity, R.dimen.ds20);
        previewImage.setPadding(padding, padding, padding, padding);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Square window of previewSize on each side; the padding insets the picture inside it.
        previewWindow = new PopupWindow(previewImage, previewSize, previewSize);
        previewWindow.setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background, and a window that takes no touches, so the finger's events
        // keep going to the list underneath.
        previewWindow.setTouchable(false);
        onChangeSkinType(0);
        // Registration comes last, once the window exists, so callbacks arrive only when onPreview
        // has all it needs; the page's list must already exist.
        activity.getPackageListView().setPreviewListener(this);
    }

    @Override
    public void onPreview(TbImageView cell) {
        int id = cell.getId();
        // Only the four cell ids of a row are previewed; any other TbImageView in the list is
        // ignored.
        if (id != R.id.cell_one && id != R.id.cell_two && id != R.id.cell_three && id != R.id.cell_four) {
            return;
        }
        // The cell's current drawable is reused, so the preview shows whatever the cell has
        // loaded.
        previewImage.setImageDrawable(cell.getDrawable());
        int[] location = new int[2];
        cell.getLocationInWindow(location);
        // Centres the window over the cell and places it above; e.g. a cell at (100, 120) that is
        // 150 wide, with previewSize 200, gives x = 100 + (150 - 200) / 2 = 75 and y = max(0, 120
        // - 200) = 0, clamped to the window's top.
        int x = location[0] + (cell.getWidth() - previewSize) / 2;
        int y = Math.max(0, location[1] - previewSize);
        // Swipe-back is turned off on every preview so a drag across cells does not close the
        // page.
        activity.setSwipeBackEnabled(false);
        // An open window is only moved and resized; the first preview opens it anchored to the
        // list.
        if (previewWindow.isShowing()) {
            previewWindow.update(x, y, previewSize, previewSize);
        } else {
            previewWindow.showAtLocation(activity.getPackageListView(), Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    public void onPreviewEnd() {
        if (previewWindow.isShowing()) {
            previewWindow.dismiss();
        }
        // Runs even when the window was not showing, so swipe-back is always turned back on.
        activity.setSwipeBackEnabled(true);
    }

    public void onChangeSkinType(int skinType) {
        SkinManager.setBackgroundResource(previewImage, R.drawable.emotion_preview_bg, skinType);
    }

    public void onActivityPause() {
        onPreviewEnd();
    }
}
