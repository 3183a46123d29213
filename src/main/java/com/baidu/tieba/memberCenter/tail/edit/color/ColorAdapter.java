/*
 * Feeds the tail color palette to a grid. Each cell is a ColorItemView showing one color string
 * from ColorData, and only the cell equal to ColorData's selected color shows a check mark. The
 * adapter uses the list object that ColorData returns and reads the selection again in every
 * getView, so calling notifyDataSetChanged after setSelectedColor is enough to move the check
 * mark.
 */
package com.baidu.tieba.memberCenter.tail.edit.color;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.tbadk.TbPageContext;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {

    private List<String> colors;
    private ColorData colorData;
    private TbPageContext<?> mContext;
    private View.OnClickListener itemClickListener;

    public ColorAdapter(TbPageContext<?> mContext, ColorData colorData, View.OnClickListener clickListener) {
        this.mContext = mContext;
        colors = new ArrayList<>();
        this.colorData = colorData;
        // This is the list held by ColorData itself, so the count and order follow that list.
        colors = this.colorData.getColors();
        this.itemClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public String getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorItemView colorItemView;
        // A new cell gets the shared click listener and the skin once; a recycled cell is
        // recovered from the tag that createView stored on its root view.
        if (convertView == null){
            colorItemView = new ColorItemView();
            convertView = colorItemView.createView(mContext.getPageActivity());
            colorItemView.setOnClickListener(itemClickListener);
            colorItemView.onChangeSkinType(mContext);
        } else {
            colorItemView = (ColorItemView) convertView.getTag();
        }
        String color = colors.get(position);
        colorItemView.setColor(color);
        // The match is an exact string comparison, so "33AAFF" would not check the "33aaff" cell.
        colorItemView.setChecked(colorData.getSelectedColor().equals(color));
        return convertView;
    }
}
