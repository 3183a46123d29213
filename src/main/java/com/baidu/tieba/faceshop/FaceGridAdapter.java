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

/**
 * Feeds face image URLs to the four-column grid. A null list shows no cells.
 */
public class FaceGridAdapter extends BaseAdapter {
    private ArrayList<String> faceList;
    private Context mContext;

    public FaceGridAdapter(Context context, ArrayList<String> arrayList) {
        this.mContext = context;
        this.faceList = arrayList;
    }

    public void setData(ArrayList<String> arrayList) {
        this.faceList = arrayList;
    }

    @Override
    public int getCount() {
        return this.faceList == null ? 0 : this.faceList.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.faceList != null && this.faceList.size() > 0 && i >= 0 && i < this.faceList.size()) {
            return this.faceList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FaceViewHolder faceViewHolder;
        View itemView;
        // Four faces per row
        int itemSize = (DeviceUtils.getScreenWidth(this.mContext) - DeviceUtils.getDimens(this.mContext, R.dimen.ds40)) / 4;
        if (view == null) {
            View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.face_package_item, (ViewGroup) null);
            FaceViewHolder newHolder = new FaceViewHolder();
            newHolder.faceImage = (TbImageView) inflate.findViewById(R.id.image_view);
            inflate.setTag(newHolder);
            // The size is applied only when a cell is inflated. Recycled cells keep the size they
            // were given then.
            inflate.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            faceViewHolder = newHolder;
            itemView = inflate;
        } else {
            faceViewHolder = (FaceViewHolder) view.getTag();
            itemView = view;
        }
        String url = getItem(i).toString();
        SkinManager.setBackgroundResource(faceViewHolder.faceImage, R.drawable.default_pic_bg);
        faceViewHolder.faceImage.startLoad(url, 10, itemSize, itemSize, false);
        // Invalidates the grid after the last cell is bound, so it redraws with every cell in
        // place.
        if (i == getCount() - 1) {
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
