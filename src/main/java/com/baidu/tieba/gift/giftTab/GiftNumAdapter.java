/*
 * Supplies the rows of a list for picking how many of a gift to send: one row per GiftNumInfo,
 * showing the number followed by its name, plus a final custom-number row. getCount adds that
 * extra row, getNumInfo returns null for it, and getItemViewType marks it as type 1. getView then
 * gives it a fixed label and an invisible divider. Rows are recycled through a holder stored in
 * the view tag.
 */
package com.baidu.tieba.gift.giftTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.DrawableResIds;
import com.baidu.tieba.R;

import java.util.List;

public class GiftNumAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftNumInfo> mNumInfos;

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getNumInfo(position);
    }

    public GiftNumAdapter(Context context) {
        this.mContext = context;
    }

    public void setNumInfos(List<GiftNumInfo> infos) {
        this.mNumInfos = infos;
        notifyDataSetChanged();
    }

    // One extra row at the end for entering a custom number
    @Override // android.widget.Adapter
    public int getCount() {
        if (this.mNumInfos == null) {
            return 1;
        }
        return this.mNumInfos.size() + 1;
    }

    public GiftNumInfo getNumInfo(int position) {
        // The last position is the custom row, so it returns null; with 3 infos getCount is 4, and
        // position 3 gives null.
        if (this.mNumInfos == null || position < 0 || position >= getCount() - 1) {
            return null;
        }
        return this.mNumInfos.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int position) {
        // Only the last position is type 1; with a null list, position 0 is the custom row.
        return position == getCount() + (-1) ? 1 : 0;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, 0 and 1.
        return 2;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftNumHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.gift_num_item, null);
            holder = new GiftNumHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (GiftNumHolder) convertView.getTag();
        }
        // Background, text and divider colors are set on every bind, so recycled rows follow the
        // current skin.
        SkinManager.setBackgroundResource(convertView, DrawableResIds.list_item_selector);
        SkinManager.setViewTextColor(holder.text, R.color.cp_cont_b, 1);
        SkinManager.setBackgroundColor(holder.divider, R.color.cp_bg_line_b);
        GiftNumInfo item = getNumInfo(position);
        if (getItemViewType(position) == 1) {
            holder.text.setText(R.string.custom_num);
            // The last row hides its divider but keeps its space.
            holder.divider.setVisibility(View.INVISIBLE);
        } else if (item != null) {
            int number = item.getNumber();
            // Counts of zero or less are shown as 1, and a null name as empty; for example, number
            // 0 with a null name shows "1".
            if (number <= 0) {
                number = 1;
            }
            String name = item.getName() != null ? item.getName() : "";
            holder.text.setText(number + name);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // A row with no info gets empty text, so a recycled view does not keep an old label.
            holder.text.setText("");
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class GiftNumHolder {
        public View divider;
        public TextView text;

        private GiftNumHolder() {
        }
    }
}
