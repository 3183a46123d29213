/*
 * Backs a three-column grid of local images, each cell showing a thumbnail and a selection mark.
 * getView sets padding by column, requests a resized thumbnail from one shared LocalImageLoader,
 * and tags the cell with its ImageFileInfo. The holder's click listener reads that tag back to
 * toggle the item in selectedItems, keyed by file path. A new pick first asks the listener whether
 * more are allowed and shows a toast when not. setScrolling feeds the loader's scrolling flag, and
 * addSelectedItems can preload picks before cells are drawn.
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
import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.dialog.BdToast;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tieba.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumGridAdapter extends BaseAdapter {
    private int mWidth;
    private int mScreenWidth;
    private int mItemHeight;
    private int itemSpacing;
    private int rightPadding;
    private com.baidu.tbadk.img.LocalImageLoader imageLoader;
    private boolean scrolling;
    private List<ImageFileInfo> mList;
    /**
     * Keyed by file path in insertion order, so getSelectedItems lists picks in the order they
     * were made; a path is held at most once.
     */
    private LinkedHashMap<String, ImageFileInfo> selectedItems;
    private ItemSelectListener listener;
    private BaseFragmentActivity activity;
    /**
     * Toast text for the selection limit; when null or empty, the face_group_add_pic_max string is
     * shown instead.
     */
    private String limitMessage;

    public void setLimitMessage(String message) {
        this.limitMessage = message;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.mList != null) {
            return this.mList.size();
        }
        return 0;
    }

    public ImageFileInfo getImageInfo(int position) {
        // Returns null when there is no list or the position is past the last index.
        if (this.mList == null || position > this.mList.size() - 1) {
            return null;
        }
        return this.mList.get(position);
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getImageInfo(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    public AlbumGridAdapter(BaseFragmentActivity context, List<ImageFileInfo> list) {
        this.activity = context;
        this.mList = list;
        this.selectedItems = new LinkedHashMap<>();
        // Target width and height of the resize action added to each image before it is loaded.
        this.mWidth = (int) context.getResources().getDimension(R.dimen.ds220);
        this.mScreenWidth = DeviceUtils.getScreenWidth(context.getPageContext().getPageActivity());
        // Screen width less ds16, split three ways; on a 1080 px screen where ds16 gives 24 px,
        // each thumbnail is (1080 - 24) / 3 = 352 px high.
        this.mItemHeight = (this.mScreenWidth - DeviceUtils.getDimens(context.getPageContext().getPageActivity(), R.dimen.ds16)) / 3;
        this.itemSpacing = DeviceUtils.getDimens(context.getPageContext().getPageActivity(), R.dimen.ds8) / 3;
        // If ds8 gives 12 px, itemSpacing is 4 and this is 9, so the left column pads 9 on its
        // right, the middle 4 on each side and the right column 9 on its left, leaving the outer
        // edges flush.
        this.rightPadding = (this.itemSpacing * 2) + 1;
        this.imageLoader = new com.baidu.tbadk.img.LocalImageLoader();
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, final ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_album, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        holder.rootView = convertView;
        int topPadding = holder.rootView.getPaddingTop();
        // The column is the position modulo 3, matching the three-way split of the item height.
        int column = position % 3;
        if (column == 0) {
            holder.rootView.setPadding(0, topPadding, this.rightPadding, 0);
        } else if (column == 1) {
            holder.rootView.setPadding(this.itemSpacing, topPadding, this.itemSpacing, 0);
        } else {
            holder.rootView.setPadding(this.rightPadding, topPadding, 0, 0);
        }
        holder.thumbnailView.getLayoutParams().height = this.mItemHeight;
        // Clearing the tag and showing the default drawable first keeps a recycled cell from
        // showing or matching the previous item while the new image loads.
        holder.thumbnailView.setTag(null);
        holder.thumbnailView.setRadius(1);
        holder.thumbnailView.setDefaultResource(R.drawable.img_default_100);
        holder.thumbnailView.startLoad(null, 12, false);
        holder.thumbnailView.invalidate();
        ImageFileInfo item = this.mList.get(position);
        if (item != null) {
            // Clearing old actions keeps a single resize action on the item however often it is
            // bound.
            item.clearPageActions();
            item.addPageAction(com.baidu.tbadk.img.effect.ResizeImageAction.create(this.mWidth, this.mWidth));
            com.baidu.adp.widget.ImageView.BdImage image = this.imageLoader.getCachedImage(item, false);
            // The load callback finds its view by this key through parent.findViewWithTag; if the
            // cell has since been rebound to another item its tag differs and the callback finds
            // no view.
            holder.thumbnailView.setTag(item.toCachedKey(false));
            if (image != null) {
                holder.thumbnailView.invalidate();
            } else {
                // The current scrolling flag is passed on, so loads started during a fling use it.
                this.imageLoader.loadImage(item, new com.baidu.tbadk.imageManager.ImageLoadCallback() {
                    @Override // com.baidu.tbadk.imageManager.ImageLoadCallback
                    public void onImageLoaded(com.baidu.adp.widget.ImageView.BdImage loaded, String tag, boolean isFromCache) {
                        HeadImageView thumbnail = (HeadImageView) parent.findViewWithTag(tag);
                        if (thumbnail != null && loaded != null) {
                            thumbnail.invalidate();
                        }
                    }
                }, false, this.scrolling);
            }
            // The mark is set from membership on every bind, since recycled cells would otherwise
            // keep another item's state.
            if (this.selectedItems.containsKey(item.getFilePath())) {
                SkinManager.setImageResource(holder.selectIcon, R.drawable.ic_post_image_selected_s);
            } else {
                SkinManager.setImageResource(holder.selectIcon, R.drawable.ic_post_image_selected_n);
            }
            // Stored under the view's own id; the click listener reads it back with the same key.
            convertView.setTag(convertView.getId(), item);
        }
        return convertView;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    class AlbumViewHolder {
        public View rootView;
        public ImageView selectIcon;
        public HeadImageView thumbnailView;

        AlbumViewHolder() {
        }

        private void initViews(View view) {
            this.thumbnailView = (HeadImageView) view.findViewById(R.id.image);
            this.selectIcon = (ImageView) view.findViewById(R.id.select_icon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Clicks on cells without a bound ImageFileInfo are ignored.
                    if (v.getTag(v.getId()) != null && (v.getTag(v.getId()) instanceof ImageFileInfo)) {
                        ImageFileInfo imageFileInfo = (ImageFileInfo) v.getTag(v.getId());
                        // A selected item is removed without asking the listener; only additions
                        // are limited.
                        if (AlbumGridAdapter.this.selectedItems.containsKey(imageFileInfo.getFilePath())) {
                            AlbumGridAdapter.this.selectedItems.remove(imageFileInfo.getFilePath());
                            SkinManager.setImageResource(AlbumViewHolder.this.selectIcon, R.drawable.ic_post_image_selected_n);
                            if (AlbumGridAdapter.this.listener != null) {
                                AlbumGridAdapter.this.listener.onItemUnselected();
                            }
                        } else if (AlbumGridAdapter.this.listener != null) {
                            if (AlbumGridAdapter.this.listener.canSelectMore()) {
                                AlbumGridAdapter.this.selectedItems.put(imageFileInfo.getFilePath(), imageFileInfo);
                                SkinManager.setImageResource(AlbumViewHolder.this.selectIcon, R.drawable.ic_post_image_selected_s);
                                AlbumGridAdapter.this.listener.onItemSelected();
                                return;
                            }
                            // Limit reached: the item stays unselected and a toast explains why.
                            Activity context = AlbumGridAdapter.this.activity.getPageContext().getPageActivity();
                            if (!TextUtils.isEmpty(AlbumGridAdapter.this.limitMessage)) {
                                BdToast.makeText(context, AlbumGridAdapter.this.limitMessage).show();
                            } else {
                                BdToast.makeText(context, context.getText(R.string.face_group_add_pic_max)).show();
                            }
                        }
                    }
                }
            });
        }
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    public void setScrolling(boolean scrolling) {
        // Only loads started after this call see the new value.
        this.scrolling = scrolling;
    }

    public com.baidu.tbadk.img.LocalImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public void addSelectedItems(Map<String, ImageFileInfo> map) {
        // Existing paths keep their place and take the new value; the marks update when cells are
        // next bound.
        this.selectedItems.putAll(map);
    }

    /**
     * The adapter's own map is returned, so changes made by the caller change what the grid shows
     * as selected.
     */
    public LinkedHashMap<String, ImageFileInfo> getSelectedItems() {
        return this.selectedItems;
    }
}
