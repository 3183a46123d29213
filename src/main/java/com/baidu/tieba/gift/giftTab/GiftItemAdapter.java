/*
 * Binds a list of gift items to rows that show a thumbnail, a corner mark icon, a name and a
 * price, and marks one selected row with a mask background. setGiftItems swaps in a new list and
 * refreshes the rows. getView rebuilds each row from getGiftItem, which returns null for any
 * position outside the list. setSelectedPosition only stores the index, so the highlight moves the
 * next time rows are bound.
 */
package com.baidu.tieba.gift.giftTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tbadk.core.data.GiftItemData;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.DrawableResIds;
import com.baidu.tieba.R;

import java.util.List;

public class GiftItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftItemData> mGiftItems;
    /**
     * -1 means no row is selected: getView compares it with row positions, which start at 0, so it
     * never matches.
     */
    private int mSelectedPosition = -1;

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getGiftItem(position);
    }

    public GiftItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setGiftItems(List<GiftItemData> items) {
        // The caller's list is kept by reference, so later changes to it show up on the next
        // refresh.
        this.mGiftItems = items;
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here; the new highlight appears only when getView runs again for the
     * affected rows.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // A list that was never set counts as empty rather than failing.
        if (this.mGiftItems == null) {
            return 0;
        }
        return this.mGiftItems.size();
    }

    public GiftItemData getGiftItem(int position) {
        // Positions outside the list give null instead of throwing; with 3 items, position 3 or -1
        // returns null.
        if (position >= 0 && position < getCount()) {
            return this.mGiftItems.get(position);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftItemHolder holder;
        // A recycled view without a holder tag is treated like no view at all and is inflated
        // fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.gift_list_item, null);
            holder = new GiftItemHolder();
            holder.thumbnailImage = (TbImageView) convertView.findViewById(R.id.image);
            // Transparent defaults mean nothing shows behind or in place of an image that has not
            // loaded or failed to load.
            holder.thumbnailImage.setDefaultBgResource(DrawableResIds.transparent_bg);
            holder.markIconImage = (TbImageView) convertView.findViewById(R.id.mark_icon_iamge);
            holder.markIconImage.setDefaultBgResource(DrawableResIds.transparent_bg);
            holder.markIconImage.setDefaultResource(DrawableResIds.transparent_bg);
            holder.markIconImage.setDefaultErrorResource(DrawableResIds.transparent_bg);
            holder.maskView = convertView.findViewById(R.id.mask);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (GiftItemHolder) convertView.getTag();
        }
        // The text color is set again on every bind, so a recycled row picks up the current skin.
        SkinManager.setViewTextColor(holder.nameView, R.color.cp_cont_b, 1);
        // Both branches set the mask, because a recycled view may still carry the selected
        // background from another position.
        if (position == this.mSelectedPosition) {
            SkinManager.setBackgroundResource(holder.maskView, DrawableResIds.chx_box_gift_s);
        } else {
            holder.maskView.setBackgroundResource(R.color.common_color_10022);
        }
        GiftItemData item = getGiftItem(position);
        if (item != null) {
            holder.nameView.setText(item.name);
            holder.thumbnailImage.startLoad(item.thumbnailUrl, 10, false);
            holder.markIconImage.startLoad(item.markIconUrl, 10, false);
            // Type 5 shows no price, type 3 shows the special price
            if (item.priceType == 5) {
                // The other branches set VISIBLE again, as a recycled row may have been hidden.
                holder.priceView.setVisibility(View.GONE);
            } else if (item.priceType == 3) {
                holder.priceView.setVisibility(View.VISIBLE);
                // No "=" prefix is wanted in the grid, so false is passed.
                holder.priceView.setText(GiftPriceSpans.buildPriceWithIcon(item.specialPrice, false));
            } else {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(GiftPriceSpans.buildPriceWithIcon(item.price, false));
            }
        }
        return convertView;
    }

    /**
     * Caches the looked-up child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class GiftItemHolder {
        public TextView nameView;
        public TbImageView thumbnailImage;
        public View maskView = null;
        public TextView priceView = null;
        public TbImageView markIconImage = null;

        private GiftItemHolder() {
        }
    }
}
