/*
 * Renders IconInfoData list items as TbeanItemCard views. Every card gets the editable flag given
 * at construction. Each new holder wraps a fresh card, and filling binds the item into that card
 * and returns the holder's view.
 */
package com.baidu.tieba.tbean.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.tbean.data.IconInfoData;
import com.baidu.tieba.tbean.view.CardViewHolder;
import com.baidu.tieba.tbean.view.TbeanItemCard;

public class IconInfoAdapter extends TypeAdapter<IconInfoData, CardViewHolder> {
    /**
     * Set once in the constructor, so every card this adapter creates gets the same value.
     */
    private boolean isEditable;
    private TbPageContext<?> mPageContext;
    private TbeanItemCard iconView;
    public IconInfoAdapter(TbPageContext pageContext, boolean isEditable) {
        super(pageContext.getPageActivity(), IconInfoData.TYPE);
        this.mPageContext = pageContext;
        this.isEditable = isEditable;
    }
    @Override
    protected CardViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }
    protected CardViewHolder createHolder(ViewGroup parent) {
        // This field ends up holding only the last card created; each holder keeps its own card.
        iconView = new TbeanItemCard(mPageContext, isEditable);
        return new CardViewHolder<>(iconView);
    }
    @Override
    protected View onFillViewHolder(int position, View convertView, ViewGroup parent, IconInfoData data, CardViewHolder viewHolder) {
        // Only IconInfoData items (IconInfoData.TYPE) reach this adapter.
        return bindView(position, convertView, parent, data, viewHolder);
    }
    protected View bindView(int position, View convertView, ViewGroup parent, IconInfoData data, CardViewHolder viewHolder) {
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
