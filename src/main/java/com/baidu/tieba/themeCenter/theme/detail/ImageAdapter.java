/*
 * Turns a list of image URLs into fixed-width TbImageViews laid out in a LinearLayout.
 * getImageUrls hands out the same list the adapter reads.
 */
package com.baidu.tieba.themeCenter.theme.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.List;

/** The theme's detail pictures, side by side. */
public class ImageAdapter extends BaseAdapter {
    private final TbPageContext<?> mPageContext;
    private final ArrayList<String> mUrls = new ArrayList<>();

    public ImageAdapter(TbPageContext<?> pageContext) {
        mPageContext = pageContext;
    }

    public void setData(List<String> urls) {
        mUrls.clear();
        // Copies the URLs, so later changes to the caller's list do not reach the adapter; a
        // redraw still needs notifyDataSetChanged.
        mUrls.addAll(urls);
    }

    public ArrayList<String> getImageUrls() {
        // The live internal list, not a copy: changes to it change what the adapter shows.
        return mUrls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is assumed to be a TbImageView made below.
        TbImageView image = (TbImageView) convertView;
        // Size and margin are set only on new views; recycled ones keep theirs.
        if (image == null) {
            image = new TbImageView(mPageContext.getPageActivity());
            image.setDefaultResource(R.drawable.skin_preview_default);
            image.setScaleType(TbImageView.ScaleType.CENTER_CROP);
            int width = mPageContext.getResources().getDimensionPixelSize(R.dimen.skin_detail_image_width);
            // Width comes from a dimension and height fills the parent; every picture, the last
            // one too, gets the right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = mPageContext.getResources().getDimensionPixelSize(R.dimen.skin_detail_image_spacing);
            image.setLayoutParams(params);
        }
        image.startLoad(getItem(position), 10, false);
        return image;
    }
}
