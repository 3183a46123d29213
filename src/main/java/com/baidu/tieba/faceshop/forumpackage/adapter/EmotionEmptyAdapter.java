/*
 * Supplies the list rows for EmotionEmptyItem entries, each a ForumEmotionEmptyView wrapped in an
 * EmotionEmptyViewHolder. The list calls onCreateViewHolder to build the view and holder, then
 * onFillViewHolder, which passes the item with this adapter's filter data and listener to the
 * holder's bind. The filter data is fixed at construction, while the listener can be set later.
 */
package com.baidu.tieba.faceshop.forumpackage.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.DelegateAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionEmptyItem;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionFilterData;
import com.baidu.tieba.faceshop.forumpackage.view.ForumEmotionEmptyView;

public class EmotionEmptyAdapter extends DelegateAdapter<EmotionEmptyItem, EmotionEmptyViewHolder> {
    private EmotionFilterListener filterListener;
    private EmotionFilterData filterData;
    private TbPageContext<?> mPageContext;

    @Override
    protected EmotionEmptyViewHolder onCreateViewHolder(ViewGroup pParent) {
        return createEmptyViewHolder(pParent);
    }

    @Override
    protected View onFillViewHolder(int pPosition, View pConvertView, ViewGroup pParent, EmotionEmptyItem pData, EmotionEmptyViewHolder pHolder) {
        return bindEmptyView(pPosition, pConvertView, pParent, pData, pHolder);
    }

    /**
     * The view is given the current skin type once, when it is created, and before it is wrapped
     * in the holder.
     */
    protected EmotionEmptyViewHolder createEmptyViewHolder(ViewGroup pParent) {
        ForumEmotionEmptyView view = new ForumEmotionEmptyView(mPageContext);
        view.onChangeSkinType(TbadkCoreApplication.getInst().getSkinType());
        return new EmotionEmptyViewHolder(this.mPageContext, view);
    }

    protected View bindEmptyView(int pPosition, View pConvertView, ViewGroup pParent, EmotionEmptyItem pData, EmotionEmptyViewHolder pHolder) {
        // The holder captures the listener in its click handlers at this moment, so a listener set
        // later reaches a row only when that row is bound again.
        pHolder.bind(pData, pPosition, this.filterData, this.filterListener);
        return pHolder.getView();
    }

    /**
     * Until this is called the listener is null, and filter taps change the data without
     * reporting.
     */
    public void setFilterListener(EmotionFilterListener pFilterListener) {
        this.filterListener = pFilterListener;
    }

    /**
     * The BdUniqueId goes to DelegateAdapter together with the page activity;
     * EmotionListController passes EmotionEmptyItem.ITEM_TYPE here.
     */
    protected EmotionEmptyAdapter(TbPageContext<?> context, EmotionFilterData pFilterData, BdUniqueId pSkinType) {
        super(context.getPageActivity(), pSkinType);
        this.mPageContext = context;
        this.filterData = pFilterData;
    }
}
