/*
 * Supplies the list rows for EmotionPackageItem entries, each a ForumEmotionItemView wrapped in an
 * EmotionItemViewHolder. onCreateViewHolder builds the view and holder and applies the current
 * skin. onFillViewHolder passes the item, the position, the filter data and the listener to the
 * holder's bind. The position matters because only the row at position 0 draws the filter header.
 */
package com.baidu.tieba.faceshop.forumpackage.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.DelegateAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionFilterData;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionPackageItem;
import com.baidu.tieba.faceshop.forumpackage.view.ForumEmotionItemView;

public class EmotionPackageAdapter extends DelegateAdapter<EmotionPackageItem, EmotionItemViewHolder> {
    private EmotionFilterListener filterListener;
    private EmotionFilterData filterData;
    private TbPageContext<?> mPageContext;

    @Override
    protected EmotionItemViewHolder onCreateViewHolder(ViewGroup pParent) {
        return createItemViewHolder(pParent);
    }

    @Override
    protected View onFillViewHolder(int pPosition, View pConvertView, ViewGroup pParent, EmotionPackageItem pData, EmotionItemViewHolder pHolder) {
        return bindItemView(pPosition, pConvertView, pParent, pData, pHolder);
    }

    protected EmotionItemViewHolder createItemViewHolder(ViewGroup pParent) {
        ForumEmotionItemView view = new ForumEmotionItemView(mPageContext);
        EmotionItemViewHolder holder = new EmotionItemViewHolder(mPageContext, view);
        // The skin type is read once per new view, after the holder has wrapped it.
        view.onChangeSkinType(TbadkCoreApplication.getInst().getSkinType());
        return holder;
    }

    protected View bindItemView(int pPosition, View pConvertView, ViewGroup pParent, EmotionPackageItem pData, EmotionItemViewHolder pHolder) {
        // The holder captures whatever listener is set at this moment, and a null listener means
        // filter taps change the data without reporting.
        pHolder.bind(pData, this.filterData, this.filterListener, pPosition);
        return pHolder.getView();
    }

    public void setFilterListener(EmotionFilterListener pFilterListener) {
        this.filterListener = pFilterListener;
    }

    /**
     * EmotionListController passes EmotionPackageItem.ITEM_TYPE as the BdUniqueId, together with
     * the model's filter data.
     */
    protected EmotionPackageAdapter(TbPageContext<?> context, EmotionFilterData pFilterData, BdUniqueId pSkinType) {
        super(context.getPageActivity(), pSkinType);
        this.mPageContext = context;
        this.filterData = pFilterData;
    }
}
