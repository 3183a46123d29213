/*
 * Adapts a list of ThemeItem to SkinItemView rows of one view type. Every row shares the page's
 * action listener, which receives the row's actions.
 */
package com.baidu.tieba.themeCenter.theme.all;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.themeCenter.SkinItemView;
import com.baidu.tieba.themeCenter.theme.top.ThemeItem;

import java.util.ArrayList;
import java.util.List;

/** A list of themes, one SkinItemView a row. */
public class ThemeListAdapter extends BaseAdapter {
    private final TbPageContext<?> mPageContext;
    private final SkinItemView.OnSkinActionListener mListener;
    /**
     * Held by reference from setData; notifyDataSetChanged is still needed to redraw.
     */
    private List<ThemeItem> mItems = new ArrayList<>();

    public ThemeListAdapter(TbPageContext<?> pageContext, SkinItemView.OnSkinActionListener listener) {
        mPageContext = pageContext;
        mListener = listener;
    }

    public void setData(List<ThemeItem> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ThemeItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof check also refuses a recycled view of any other class. New views get the
        // listener at construction; recycled ones keep the one they were built with.
        SkinItemView view = convertView instanceof SkinItemView ? (SkinItemView) convertView
                : new SkinItemView(mPageContext.getPageActivity(), mListener);
        // Binds the item's SkinData, not the ThemeItem itself.
        view.bindData(getItem(position).getSkin());
        return view;
    }
}
