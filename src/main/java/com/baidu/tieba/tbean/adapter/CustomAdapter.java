/*
 * Renders CustomData list items as PackageCard views. Each new holder wraps a fresh card built
 * from the page context. Filling a holder binds the item into that card and returns the holder's
 * view.
 */
package com.baidu.tieba.tbean.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.tbean.data.CustomData;
import com.baidu.tieba.tbean.view.CardViewHolder;
import com.baidu.tieba.tbean.view.PackageCard;

public class CustomAdapter extends TypeAdapter<CustomData, CardViewHolder> {
    private TbPageContext<?> mPageContext;

    private PackageCard customView;
    public CustomAdapter(TbPageContext pageContext) {
        super(pageContext.getPageActivity(), CustomData.TYPE);
        this.mPageContext = pageContext;
    }
    @Override
    protected CardViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }
    protected CardViewHolder createHolder(ViewGroup parent) {
        // This field keeps only the most recently created card; each holder keeps its own card.
        customView = new PackageCard(mPageContext);
        return new CardViewHolder<>(customView);
    }
    @Override
    protected View onFillViewHolder(int position, View convertView, ViewGroup parent, CustomData data, CardViewHolder viewHolder) {
        // Only CustomData items (CustomData.TYPE) reach this adapter.
        return bindView(position, convertView, parent, data, viewHolder);
    }
    protected View bindView(int position, View convertView, ViewGroup parent, CustomData data, CardViewHolder viewHolder) {
        // Returns null when there is no holder or no card to bind into, so no view is produced for
        // that position.
        if (viewHolder == null || viewHolder.getCard() == null) {
            return null;
        } else {
            viewHolder.getCard().bindData(data);
            return viewHolder.getView();
        }
    }
}
