/*
 * Feeds a four-column grid of face items, sizing every cell as a square from the screen width.
 * getView picks a binding by the item's type: type 4 is the add tile, type 1 loads through
 * ResourceLoader, type 2 lets the TbImageView load its own thumbnail, and any other type loads a
 * resized local file. The image view's plain tag holds the key of a pending load, so an async
 * callback can find the view with parent.findViewWithTag. Its id-keyed tag and the delete icon's
 * tag hold the FaceData that the click handlers pass to the FaceMakeListener.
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

public class FaceMakeAdapter extends BaseAdapter {

    /**
     * The caller's list is held as given, and getView reads from it on every bind.
     */
    private List<FaceData> mList;
    private FaceMakeListener listener;
    private com.baidu.tbadk.img.LocalImageLoader imageLoader;
    /**
     * The application context is used only for screen and dimension lookups, never for inflation.
     */
    private Context mContext = BdBaseApplication.getInst().getApp();
    private int mScreenWidth;
    /**
     * This is the side length of each square cell in pixels, computed once in the constructor.
     */
    private int mWidth;


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never runs and never reads the null list.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null && i < mList.size() ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    public void setListener(FaceMakeListener listener) {
        this.listener = listener;
    }

    public FaceMakeAdapter(List<FaceData> list) {
        mList = list;
        imageLoader = new com.baidu.tbadk.img.LocalImageLoader();
        // For example, a 1080 px screen with a 30 px gap gives (1080 - 90) / 4 = 247, because
        // integer division drops the remainder.
        mScreenWidth = DeviceUtils.getScreenWidth(mContext);
        // four columns separated by three gaps
        mWidth = (mScreenWidth - DeviceUtils.getDimens(mContext, R.dimen.ds30) * 3) / 4;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_make_face, null);
            // initViews runs once per inflated cell, so the size and click listeners are set only
            // when a view is created, not when it is reused.
            viewHolder.initViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FaceData faceData = mList.get(position);
        if (faceData != null) {
            // A recycled cell drops its earlier load, so a late callback cannot draw over this item.
            viewHolder.imageView.setTag(null);
            viewHolder.imageView.stopLoad();
            // Only the add tile hides the delete icon here. The other branches show it inside
            // their helpers, and only when their data is non-null.
            if (faceData.type == 4) {
                SkinManager.setImageResource(viewHolder.imageView, R.drawable.emotion_icon_add_pic);
                viewHolder.deleteIcon.setVisibility(View.GONE);
            } else if (faceData.type == 1) {
                viewHolder.imageView.setImageDrawable(null);
                loadEmotionImage(faceData.emotionImageData, parent, viewHolder);
            } else if (faceData.type == 2) {
                viewHolder.imageView.setImageDrawable(null);
                bindEmotionThumb(faceData.emotionImageData, viewHolder);
            } else {
                viewHolder.imageView.setImageDrawable(null);
                loadImageFile(faceData.imageFileInfo, parent, viewHolder);
            }
            // An id-keyed tag is used so it does not clash with the plain tag that async loads use
            // to find this view.
            viewHolder.imageView.setTag(viewHolder.imageView.getId(), faceData);
        }
        // This is set even when faceData is null, so a reused cell's delete icon loses its old
        // item.
        viewHolder.deleteIcon.setTag(faceData);
        return convertView;
    }

    private void bindEmotionThumb(EmotionImageData emotionImageData, ViewHolder viewHolder) {
        if (emotionImageData != null) {
            // The url tag lets the type-1 and file callbacks match views by the same key.
            viewHolder.imageView.setTag(emotionImageData.getThumbUrl());
            viewHolder.imageView.startLoad(emotionImageData.getThumbUrl(),
                    10, false);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    private void loadEmotionImage(final EmotionImageData emotionImageData, final ViewGroup parent, final ViewHolder viewHolder) {
        if (emotionImageData != null) {
            // loadResource returns the image at once when it is cached, otherwise null, and
            // delivers it later through onLoaded, which finds the view by this tag.
            viewHolder.imageView.setTag(emotionImageData.getThumbUrl());
            final Object imageFromCache = com.baidu.adp.lib.resource.ResourceLoader
                    .getInstance().loadResource(emotionImageData.getThumbUrl(), 20, new com.baidu.adp.lib.resource.ResourceCallback<com.baidu.adp.widget.ImageView.BdImage>() {
                        @Override
                        public void onLoaded(com.baidu.adp.widget.ImageView.BdImage data, String url, int statusCode) {
                            if (data != null) {
                                // The view is found only if it still carries this url tag, so a
                                // cell rebound to another item, or one already drawn from cache,
                                // is skipped.
                                View view = parent.findViewWithTag(url);
                                if (view != null && view instanceof TbImageView && url != null) {
                                    data.drawImageTo((TbImageView) view);
                                }
                            }
                        }
                    }, 0, 0, null, new Object[]{null, emotionImageData.getThumbUrl(), false, null});

            com.baidu.adp.widget.ImageView.BdImage cachedImage = null;
            if (imageFromCache != null && imageFromCache instanceof com.baidu.adp.widget.ImageView.BdImage) {
                cachedImage = (com.baidu.adp.widget.ImageView.BdImage) imageFromCache;
            }

            if (cachedImage != null) {
                cachedImage.drawImageTo(viewHolder.imageView);
                // Clearing the tag after a cache hit keeps a later callback for the same url from
                // matching this view.
                viewHolder.imageView.setTag(null);
            }
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    private void loadImageFile(final ImageFileInfo imageFileInfo, final ViewGroup parent, final ViewHolder viewHolder) {
        if (imageFileInfo != null) {
            // Old actions are cleared first so repeated binds do not stack one resize on top of
            // another.
            imageFileInfo.clearPageActions();
            imageFileInfo.addPageAction(com.baidu.tbadk.img.effect.ResizeImageAction.create(mWidth, mWidth));
            // The cache is checked only after the resize action is added, so the lookup covers the
            // resized form of the image.
            com.baidu.adp.widget.ImageView.BdImage cache = imageLoader.getCachedImage(imageFileInfo, false);
            // The key is set before loadImage starts, so a callback that arrives right away can
            // still find the view.
            viewHolder.imageView.setTag(imageFileInfo.toCachedKey(false));
            if (cache != null) {
                cache.drawImageTo(viewHolder.imageView);
                viewHolder.imageView.setTag(null);
            } else {
                imageLoader.loadImage(imageFileInfo, new com.baidu.tbadk.imageManager.ImageLoadCallback() {
                    public void onImageLoaded(com.baidu.adp.widget.ImageView.BdImage data, String url, boolean isFromCache) {
                        // Any view found under this tag is cast to TbImageView; in this adapter,
                        // only image views receive these key tags.
                        TbImageView tbImageView = (TbImageView) parent.findViewWithTag(url);
                        if (tbImageView != null && data != null) {
                            data.drawImageTo(tbImageView);
                        }
                    }
                }, false, false);
            }
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        }
    }


    class ViewHolder {
        public TbImageView imageView;
        public ImageView deleteIcon;

        private void initViews(View view) {
            imageView = (TbImageView) view.findViewById(R.id.image);

            deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);

            // The image is forced to mWidth by mWidth, which makes each cell match the column
            // width computed in the constructor.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mWidth;

            SkinManager.setImageResource(deleteIcon, R.drawable.icon_live_close_n);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when no listener is set. Among image taps, only the add tile
                    // (type 4) raises a callback, and taps on other types are ignored.
                    if (listener != null && v.getTag(v.getId()) != null && v.getTag(v.getId()) instanceof FaceData) {
                        FaceData data = (FaceData) v.getTag(v.getId());
                        if (data.type == 4) {
                            listener.onAddClicked();
                        }
                    }
                }
            });
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the delete icon reports the item bound in getView, so a cell whose
                    // tag was cleared to null stays silent.
                    if (listener != null && v.getTag() != null && v.getTag() instanceof FaceData) {
                        FaceData data = (FaceData) v.getTag();
                        listener.onFaceClicked(data);
                    }
                }
            });
        }
    }

    public interface FaceMakeListener {
        void onFaceClicked(FaceData data);

        void onAddClicked();
    }
}
