/*
 * Supplies the package rows of the emotion list. Each row is an EmotionHorizontalView built in
 * code and skinned for the current theme at creation. The base list adapter calls
 * onCreateViewHolder and onFillViewHolder, which forward to typed versions. Filling hands the
 * item's package data to the row's view and returns that view.
 */
package com.baidu.tieba.faceshop.emotioncenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.ListViewHolderBase;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.faceshop.emotioncenter.view.EmotionHorizontalView;

public class EmotionPackageAdapter extends TypeAdapter<com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData, EmotionPackageAdapter.EmotionPackageViewHolder> {
    /**
     * Kept because the row view is constructed from the page context, while the base class
     * receives only the activity.
     */
    private TbPageContext mPageContext;

    protected ListViewHolderBase.ListViewHolderBaseItem onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    protected View onFillViewHolder(int position, View convertView, ViewGroup parent, Object data, ListViewHolderBase.ListViewHolderBaseItem convertViewHolder) {
        return fillViewHolder(position, convertView, parent, (com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData) data, (EmotionPackageViewHolder) convertViewHolder);
    }

    protected EmotionPackageAdapter(TbPageContext<?> pageActivity, BdUniqueId bdUniqueId) {
        super(pageActivity.getPageActivity(), bdUniqueId);
        this.mPageContext = pageActivity;
    }

    protected EmotionPackageViewHolder createViewHolder(ViewGroup parent) {
        // No layout is inflated, and the parent is not used to build the row view.
        EmotionHorizontalView view = new EmotionHorizontalView(this.mPageContext);
        EmotionPackageViewHolder holder = new EmotionPackageViewHolder(view);
        // Skin is applied once, when the row is created.
        view.changeSkinType(TbadkCoreApplication.getInst().getSkinType());
        return holder;
    }

    protected View fillViewHolder(int position, View convertView, ViewGroup parent, com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData data, EmotionPackageViewHolder convertViewHolder) {
        // Recycled holders are rebound on every fill, so a reused row shows the data for its
        // current position.
        convertViewHolder.bindData(data);
        return convertViewHolder.getView();
    }

    public static class EmotionPackageViewHolder extends ListViewHolderBase.ListViewHolderBaseItem {
        private EmotionHorizontalView horizontalView;

        public EmotionPackageViewHolder(View view) {
            super(view);
            // The cast holds because createViewHolder always passes an EmotionHorizontalView.
            this.horizontalView = (EmotionHorizontalView) view;
        }

        /**
         * A null item leaves the view showing whatever it was last bound to.
         */
        public void bindData(com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData data) {
            if (this.horizontalView != null && data != null) {
                this.horizontalView.setData(data.packageData);
            }
        }
    }
}
