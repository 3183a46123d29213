/*
 * Fills a four-column grid with square face cells built from a list of FaceData. For each item it
 * picks one of four paths: a fixed add-cell image, a URL-loaded emotion image, an emotion
 * thumbnail, or a resized local gallery file. Each inflated cell keeps one ViewHolder in its tag,
 * reused when the cell is recycled. The image view is tagged with the key of its pending load, so
 * asynchronous callbacks find the right cell through parent.findViewWithTag. The FaceData also
 * rides on view tags so the click handlers can pass taps to the OnFaceSelectListener given to
 * setListener.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.adp.base.BdBaseApplication;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.EmotionImageData;
import com.baidu.tieba.face.data.FaceData;

import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's later edits to the list are what the grid
     * shows.
     */
    private List<FaceData> mList;
    private Context mContext = BdBaseApplication.getInst().getApp();
    /**
     * Side length in pixels of each square cell, set once in the constructor; it also serves as
     * the resize target for gallery images.
     */
    private int mWidth;
    private int mScreenWidth;
    private com.baidu.tbadk.img.LocalImageLoader imageLoader;
    private OnFaceSelectListener listener;

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or position is at or past its
        // end.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setListener(OnFaceSelectListener listener) {
        this.listener = listener;
    }

    public FaceGridAdapter(List<FaceData> list) {
        mList = list;
        imageLoader = new com.baidu.tbadk.img.LocalImageLoader();
        // With a 1080-pixel screen and a 12-pixel gap dimension, the next line gives (1080 - 36) /
        // 4 = 261 pixels per cell.
        mScreenWidth = DeviceUtils.getScreenWidth(mContext);
        // four columns separated by three gaps
        mWidth = (mScreenWidth - DeviceUtils.getDimens(mContext, 2131296378) * 3) / 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for new cells; recycled cells get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(2130903915, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Relies on getCount having returned a non-zero size, which means mList is not null here.
        FaceData faceData = mList.get(position);
        if (faceData != null) {
            // A recycled cell drops its earlier load, so a late callback cannot draw over this item.
            holder.imageView.setTag(null);
            holder.imageView.stopLoad();
            // Type 4 cells show a fixed skin image and hide the type icon. The other branches
            // first clear the drawable so a recycled cell does not show the previous picture while
            // loading.
            if (faceData.type == 4) {
                SkinManager.setImageResource(holder.imageView, 2130839093);
                holder.typeIcon.setVisibility(View.GONE);
            } else if (faceData.type == 1) {
                //emotion图片
                holder.imageView.setImageDrawable(null);
                loadEmotionImage(faceData.emotionImageData, parent, holder);
            } else if (faceData.type == 2) {
                holder.imageView.setImageDrawable(null);
                //emotion缩略图
                loadEmotionThumb(faceData.emotionImageData, holder);
            } else {
                holder.imageView.setImageDrawable(null);
                //图库
                loadImageFile(faceData.imageFileInfo, parent, holder);
            }
            // Stored under the view's id as key, apart from the plain tag used for load keys, so
            // the two tags never overwrite each other.
            holder.imageView.setTag(holder.imageView.getId(), faceData);
        }
        // Set even when faceData is null, in which case a tap on the icon is ignored.
        holder.typeIcon.setTag(faceData);
        return convertView;
    }

    /**
     * load emotion缩略图
     */
    private void loadEmotionThumb(EmotionImageData emotion, ViewHolder holder) {
        if (emotion != null) {
            // TbImageView drives this load itself; the tag only marks which URL the cell now
            // expects.
            holder.imageView.setTag(emotion.getThumbUrl());
            holder.imageView.startLoad(emotion.getThumbUrl(), 10, false);
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * load emotion图片
     */
    private void loadEmotionImage(EmotionImageData emotion, final ViewGroup parent, final ViewHolder holder) {
        if (emotion != null) {
            com.baidu.adp.widget.ImageView.BdImage drawable = null;
            // The callback finds the view by this tag.
            holder.imageView.setTag(emotion.getThumbUrl());
            // May hand back an already cached image at once; the callback covers an image that
            // arrives later.
            Object data = com.baidu.adp.lib.resource.ResourceLoader.getInstance().loadResource(emotion.getThumbUrl(), 20,
                    new com.baidu.adp.lib.resource.ResourceCallback<com.baidu.adp.widget.ImageView.BdImage>() {
                        @Override
                        public void onLoaded(com.baidu.adp.widget.ImageView.BdImage drawable, String imageUrl, int from) {
                            if (drawable != null) {
                                // The callback looks the view up by tag rather than holding the
                                // cell. If the cell was recycled and retagged meanwhile, nothing
                                // matches and nothing is drawn.
                                View view = parent.findViewWithTag(imageUrl);
                                if (view != null && view instanceof TbImageView && imageUrl != null) {
                                    drawable.drawImageTo((TbImageView) view);
                                }
                            }
                        }
                    }, 0, 0, null, null, emotion.getThumbUrl(), false, null);
            if (data != null && data instanceof com.baidu.adp.widget.ImageView.BdImage) {
                drawable = (com.baidu.adp.widget.ImageView.BdImage) data;
            }
            if (drawable != null) {
                drawable.drawImageTo(holder.imageView);
                // Clearing the tag after a direct draw keeps a later callback for the same URL
                // from finding this cell.
                holder.imageView.setTag(null);
            }
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * load 图库image
     */
    private void loadImageFile(ImageFileInfo imageFileInfo, final ViewGroup parent, final ViewHolder holder) {
        if (imageFileInfo != null) {
            // Clears earlier actions first, so repeated getView calls on the same item do not pile
            // up resize steps.
            imageFileInfo.clearPageActions();
            imageFileInfo.addPageAction(com.baidu.tbadk.img.effect.ResizeImageAction.create(mWidth, mWidth));
            com.baidu.adp.widget.ImageView.BdImage drawable = imageLoader.getCachedImage(imageFileInfo, false);
            // The cache key is used as the tag because the load callback receives that same key.
            holder.imageView.setTag(imageFileInfo.toCachedKey(false));
            if (drawable != null) {
                drawable.drawImageTo(holder.imageView);
                holder.imageView.setTag(null);
            } else {
                imageLoader.loadImage(imageFileInfo,
                        new com.baidu.tbadk.imageManager.ImageLoadCallback() {

                            @Override
                            public void onImageLoaded(com.baidu.adp.widget.ImageView.BdImage drawable, String key, boolean isFromCache) {
                                TbImageView view = (TbImageView) parent.findViewWithTag(key);
                                if (view != null && drawable != null) {
                                    drawable.drawImageTo(view);
                                }
                            }
                        }, false, false);
            }
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        public TbImageView imageView;
        public ImageView typeIcon;

        /**
         * Forces the image view to the square mWidth size before it is first laid out.
         */
        private void initViews(View convertView) {
            imageView = (TbImageView) convertView.findViewById(R.id.image);
            typeIcon = (ImageView) convertView.findViewById(R.id.play);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mWidth;
            SkinManager.setImageResource(typeIcon, 2130840131);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type 4 taps on the image reach the listener, as onAddClicked; taps on
                    // other cells' images do nothing.
                    if (listener != null && view.getTag(view.getId()) != null
                            && view.getTag(view.getId()) instanceof FaceData) {
                        FaceData data = (FaceData) view.getTag(view.getId());
                        if (data.type == 4) {
                            listener.onAddClicked();
                        }
                    }
                }
            });
            typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon forwards whichever FaceData the cell was last bound to.
                    if (listener != null && view.getTag() != null) {
                        if (view.getTag() instanceof FaceData) {
                            FaceData data = (FaceData) view.getTag();
                            listener.onFaceClick(data);
                        }
                    }
                }
            });
        }


    }

    public interface OnFaceSelectListener {
        public void onFaceClick(FaceData face);

        public void onAddClicked();
    }
}
