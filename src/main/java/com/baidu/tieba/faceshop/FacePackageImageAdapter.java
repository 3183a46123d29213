/*
 * Builds square image cells for a grid of face-package pictures, one cell per string in a list
 * that may be null or swapped through setData. getCount and getItem read that list, and getView
 * sizes each cell to a quarter of the screen width less a fixed margin, reuses recycled views
 * through a holder tag, and starts loading the image at that size.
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

public class FacePackageImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mItems;

    public FacePackageImageAdapter(Context context, ArrayList<String> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void setData(ArrayList<String> items) {
        this.mItems = items;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mItems == null ? 0 : this.mItems.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int arg0) {
        // Returns null for a null or empty list or an out-of-range position instead of throwing.
        if (this.mItems == null || this.mItems.size() <= 0 || arg0 < 0 || arg0 >= this.mItems.size()) {
            return null;
        }
        return this.mItems.get(arg0);
    }

    @Override // android.widget.Adapter
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // Integer division truncates, so with a 1080-pixel screen and a 20-pixel margin each cell
        // is 265 pixels.
        int width = (DeviceUtils.getScreenWidth(this.mContext) - DeviceUtils.getDimens(this.mContext, R.dimen.ds22)) / 4;
        if (convertView == null) {
            ImageHolder holder2 = new ImageHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.face_package_item_image, (ViewGroup) null);
            holder2.image = (TbImageView) convertView.findViewById(R.id.image);
            // The holder stored as the tag lets recycled views skip findViewById.
            convertView.setTag(holder2);
            // Layout params are set only when the view is inflated, so recycled views keep their
            // first width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder = holder2;
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // Relies on position being inside the list, since getItem returns null otherwise.
        String item = getItem(position).toString();
        SkinManager.setBackgroundResource(holder.image, R.drawable.btn_choose_face_selector);
        holder.image.startLoad(item, 10, width, width, false);
        // The parent is redrawn once the last cell is bound.
        if (position == getCount() - 1) {
            parent.invalidate();
        }
        return convertView;
    }

    private class ImageHolder {
        TbImageView image;

        private ImageHolder() {
        }
    }
}
