/*
 * Shows local images in a three-column grid where taps pick or unpick them up to a limit set by
 * ItemSelectListener. getView sizes and pads each cell by its column, clears any old picture, then
 * shows the image from LocalImageLoader's cache or starts loading it, with the cell tagged by the
 * image's cache key so the load callback can find it. Each bound view also carries its
 * ImageFileInfo in a tag that the click listener reads to toggle the file path in selectedMap.
 * When the limit is reached, a toast shows emptyToast if set or a default message otherwise.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.widget.ImageView.BdImage;
import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.dialog.BdToast;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tbadk.img.LocalImageLoader;
import com.baidu.tbadk.img.effect.ResizeImageAction;
import com.baidu.tbadk.imageManager.ImageLoadCallback;
import com.baidu.tieba.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageSelectAdapter extends BaseAdapter {
    private BaseFragmentActivity activity;
    private String emptyToast;
    private int gapWidth;
    private LocalImageLoader imageLoader;
    private ItemSelectListener listener;
    private int lastGap;
    private int mItemHeight;
    private List<ImageFileInfo> mList;
    private int mScreenWidth;
    private int mWidth;
    private boolean scroll;
    /**
     * Chosen images keyed by file path, in the order first added; the map is the only record of
     * which cells are checked.
     */
    private LinkedHashMap<String, ImageFileInfo> selectedMap;

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public Object getItem(int i) {
        return getImageFileInfo(i);
    }

    public ImageSelectAdapter(BaseFragmentActivity baseFragmentActivity, List<ImageFileInfo> list) {
        this.activity = baseFragmentActivity;
        this.mList = list;
        this.selectedMap = new LinkedHashMap<>();
        this.mWidth = (int) baseFragmentActivity.getResources().getDimension(2131296346);
        this.mScreenWidth = DeviceUtils.getScreenWidth(baseFragmentActivity.getPageContext().getPageActivity());
        // Splits what is left of the screen width after a fixed dimension into three, giving the
        // height of each cell.
        this.mItemHeight = (this.mScreenWidth - DeviceUtils.getDimens(baseFragmentActivity.getPageContext().getPageActivity(), 2131296311)) / 3;
        this.gapWidth = DeviceUtils.getDimens(baseFragmentActivity.getPageContext().getPageActivity(), 2131296482) / 3;
        // The outer columns pad one side by two gaps plus a pixel, balancing the middle column's
        // gap on each side.
        this.lastGap = (this.gapWidth * 2) + 1;
        this.imageLoader = new LocalImageLoader();
    }

    public void setEmptyToast(String message) {
        this.emptyToast = message;
    }

    @Override
    public int getCount() {
        if (this.mList != null) {
            return this.mList.size();
        }
        return 0;
    }

    public ImageFileInfo getImageFileInfo(int i) {
        if (this.mList == null || i > this.mList.size() - 1) {
            return null;
        }
        return this.mList.get(i);
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        ImageItemHolder imageItemHolder;
        if (view == null) {
            imageItemHolder = new ImageItemHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(2130903910, null);
            imageItemHolder.bindViews(view);
            view.setTag(imageItemHolder);
        } else {
            imageItemHolder = (ImageItemHolder) view.getTag();
        }
        imageItemHolder.rootView = view;
        int paddingTop = imageItemHolder.rootView.getPaddingTop();
        // Three columns: spread the gaps so each cell keeps the same width
        int column = i % 3;
        // With a gap dimension of 30, gapWidth is 10 and lastGap 21, so the space between columns
        // 0 and 1 and between columns 1 and 2 is 21 + 10 = 31 px each way.
        if (column == 0) {
            imageItemHolder.rootView.setPadding(0, paddingTop, this.lastGap, 0);
        } else if (column == 1) {
            imageItemHolder.rootView.setPadding(this.gapWidth, paddingTop, this.gapWidth, 0);
        } else {
            imageItemHolder.rootView.setPadding(this.lastGap, paddingTop, 0, 0);
        }
        imageItemHolder.image.getLayoutParams().height = this.mItemHeight;
        // Clears the tag and picture a recycled cell still holds, so its old image does not linger
        // while the new one loads.
        imageItemHolder.image.setTag(null);
        imageItemHolder.image.setRadius(1);
        imageItemHolder.image.setDefaultResource(2130841195);
        imageItemHolder.image.startLoad(null, 12, false);
        imageItemHolder.image.invalidate();
        ImageFileInfo imageFileInfo = this.mList.get(i);
        if (imageFileInfo != null) {
            // Clears earlier page actions before adding the resize, so repeated binds do not pile
            // them up.
            imageFileInfo.clearPageActions();
            imageFileInfo.addPageAction(ResizeImageAction.create(this.mWidth, this.mWidth));
            BdImage cachedImage = this.imageLoader.getCachedImage(imageFileInfo, false);
            // Tags the cell with the image's cache key; the load callback looks the cell up by
            // this key.
            imageItemHolder.image.setTag(imageFileInfo.toCachedKey(false));
            if (cachedImage != null) {
                imageItemHolder.image.invalidate();
            } else {
                this.imageLoader.loadImage(imageFileInfo, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(BdImage image, String key, boolean isFromCache) {
                        // If the cell was reused for another file before loading finished, no view
                        // carries this key and the result is not drawn.
                        HeadImageView headImageView = (HeadImageView) viewGroup.findViewWithTag(key);
                        if (headImageView != null && image != null) {
                            headImageView.invalidate();
                        }
                    }
                }, false, this.scroll);
            }
            // Chooses the check icon from selectedMap, since the recycled icon may show another
            // file's state.
            if (this.selectedMap.containsKey(imageFileInfo.getFilePath())) {
                SkinManager.setImageResource(imageItemHolder.checkIcon, 2130839318);
            } else {
                SkinManager.setImageResource(imageItemHolder.checkIcon, 2130839317);
            }
            // The click listener set once in bindViews reads this tag to know which file the cell
            // shows now.
            view.setTag(view.getId(), imageFileInfo);
        }
        return view;
    }

    public void setListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    public boolean isScroll() {
        return this.scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public LocalImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public void addSelected(Map<String, ImageFileInfo> map) {
        // Entries with a file path already present replace the old value, without adding a second
        // one.
        this.selectedMap.putAll(map);
    }

    public LinkedHashMap<String, ImageFileInfo> getSelectedMap() {
        // Returns the live map, so callers see later picks and their changes reach the adapter.
        return this.selectedMap;
    }

    class ImageItemHolder {
        public HeadImageView image;
        public ImageView checkIcon;
        public View rootView;

        private void bindViews(View view) {
            this.image = (HeadImageView) view.findViewById(2131689881);
            this.checkIcon = (ImageView) view.findViewById(2131690544);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Cells never given an ImageFileInfo, such as one whose list entry was null,
                    // ignore taps.
                    if (clicked.getTag(clicked.getId()) != null && (clicked.getTag(clicked.getId()) instanceof ImageFileInfo)) {
                        ImageFileInfo imageFileInfo = (ImageFileInfo) clicked.getTag(clicked.getId());
                        if (ImageSelectAdapter.this.selectedMap.containsKey(imageFileInfo.getFilePath())) {
                            ImageSelectAdapter.this.selectedMap.remove(imageFileInfo.getFilePath());
                            SkinManager.setImageResource(ImageItemHolder.this.checkIcon, 2130839317);
                            if (ImageSelectAdapter.this.listener != null) {
                                ImageSelectAdapter.this.listener.onItemUnselected();
                            }
                        } else if (ImageSelectAdapter.this.listener != null) {
                            // Picking needs a listener and room for more; unpicking works with no
                            // listener set.
                            if (ImageSelectAdapter.this.listener.canSelectMore()) {
                                ImageSelectAdapter.this.selectedMap.put(imageFileInfo.getFilePath(), imageFileInfo);
                                SkinManager.setImageResource(ImageItemHolder.this.checkIcon, 2130839318);
                                ImageSelectAdapter.this.listener.onItemSelected();
                                return;
                            }
                            Activity pageActivity = ImageSelectAdapter.this.activity.getPageContext().getPageActivity();
                            // A non-empty emptyToast replaces the default maximum-reached message.
                            if (!TextUtils.isEmpty(ImageSelectAdapter.this.emptyToast)) {
                                BdToast.makeText(pageActivity, ImageSelectAdapter.this.emptyToast).show();
                            } else {
                                BdToast.makeText(pageActivity, pageActivity.getText(R.string.face_group_add_pic_max)).show();
                            }
                        }
                    }
                }
            });
        }
    }
}
