/*
 * Supplies a grid with square cells, four to a row, each showing the face image whose URL string
 * sits at that position in the list. setData only swaps the list reference, so the caller must
 * call notifyDataSetChanged afterwards, as FacePackageDetailView.bindFaces does.
 */
package com.baidu.tieba.faceshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.ArrayList;

public class FaceGridAdapter extends BaseAdapter {
    private ArrayList<String> faceList;
    private Context mContext;

    public FaceGridAdapter(Context context, ArrayList<String> faceList) {
        this.mContext = context;
        this.faceList = faceList;
    }

    /**
     * Replaces the list without notifying the grid; a null list gives a count of zero.
     */
    public void setData(ArrayList<String> faceList) {
        this.faceList = faceList;
    }

    @Override
    public int getCount() {
        return this.faceList == null ? 0 : this.faceList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position outside the list returns null instead of throwing.
        if (this.faceList != null && this.faceList.size() > 0 && position >= 0 && position < this.faceList.size()) {
            return this.faceList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FaceViewHolder faceViewHolder;
        View itemView;
        // Four faces per row
        int itemSize = (DeviceUtils.getScreenWidth(this.mContext) - DeviceUtils.getDimens(this.mContext, R.dimen.ds40)) / 4;
        // Only newly inflated cells get square layout params, for example (1080 - 40) / 4 = 260 px
        // on a 1080 px screen with ds40 at 40 px; recycled cells keep that size because itemSize
        // depends only on screen width.
        if (view == null) {
            View cellView = LayoutInflater.from(this.mContext).inflate(R.layout.face_package_item, null);
            FaceViewHolder newHolder = new FaceViewHolder();
            newHolder.faceImage = (TbImageView) cellView.findViewById(R.id.image_view);
            cellView.setTag(newHolder);
            cellView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            faceViewHolder = newHolder;
            itemView = cellView;
        } else {
            faceViewHolder = (FaceViewHolder) view.getTag();
            itemView = view;
        }
        String url = getItem(position).toString();
        // The default background is set on every bind, for new and recycled cells alike, before
        // the image load starts.
        SkinManager.setBackgroundResource(faceViewHolder.faceImage, R.drawable.default_pic_bg);
        faceViewHolder.faceImage.startLoad(url, 10, itemSize, itemSize, false);
        // After the last position is bound, the whole grid is invalidated so it redraws.
        if (position == getCount() - 1) {
            viewGroup.invalidate();
        }
        return itemView;
    }

    private class FaceViewHolder {
        TbImageView faceImage;

        private FaceViewHolder() {
        }
    }
}
