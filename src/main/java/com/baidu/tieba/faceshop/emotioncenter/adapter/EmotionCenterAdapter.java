/*
 * Supplies the header row of the emotion list: a list adapter bound to the title item type. It
 * inflates a row layout, sets a fixed title text from resources, hides the arrow and subtitle
 * views, and colours the title and bottom line for the current skin. The base class calls
 * onCreateViewHolder and onFillViewHolder, which forward to typed versions. Filling ignores the
 * position and data and returns the holder's view as built.
 */
package com.baidu.tieba.faceshop.emotioncenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.ListViewHolderBase;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;

public class EmotionCenterAdapter extends TypeAdapter<com.baidu.tieba.faceshop.emotioncenter.data.EmotionTitleData, EmotionCenterAdapter.TitleViewHolder> {
    protected ListViewHolderBase.ListViewHolderBaseItem onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    /**
     * The base class passes an untyped item and holder. The casts hold as long as this adapter
     * only receives the title item type it was registered with.
     */
    protected View onFillViewHolder(int position, View convertView, ViewGroup parent, Object data, ListViewHolderBase.ListViewHolderBaseItem convertViewHolder) {
        return fillViewHolder(position, convertView, parent, (com.baidu.tieba.faceshop.emotioncenter.data.EmotionTitleData) data, (TitleViewHolder) convertViewHolder);
    }

    protected EmotionCenterAdapter(TbPageContext<?> pageActivity, BdUniqueId bdUniqueId) {
        super(pageActivity.getPageActivity(), bdUniqueId);
    }

    protected TitleViewHolder createViewHolder(ViewGroup parent) {
        // Inflated against the parent but not attached, so the list can attach the row itself.
        View v = LayoutInflater.from(this.mContext).inflate(2130903534, parent, false);
        TitleViewHolder holder = new TitleViewHolder(v);
        // Skin colours are applied once at creation, using the app's skin type at that moment.
        holder.applySkin(TbadkCoreApplication.getInst().getSkinType());
        return holder;
    }

    /**
     * The row has no per-item content, so the recycled holder's view is returned unchanged.
     */
    protected View fillViewHolder(int position, View convertView, ViewGroup parent, com.baidu.tieba.faceshop.emotioncenter.data.EmotionTitleData data, TitleViewHolder convertViewHolder) {
        return convertViewHolder.getView();
    }

    public static class TitleViewHolder extends ListViewHolderBase.ListViewHolderBaseItem {
        private ImageView arrowImage;
        private View bottomLine;
        private TextView mTitle;
        private View mView;
        private TextView subtitleView;

        public TitleViewHolder(View view) {
            super(view);
            this.mView = view;
            initView();
        }

        private void initView() {
            // The lookups below assume the inflated layout holds all four views. The title text
            // comes from a string resource, not from item data.
            if (this.mView != null) {
                this.mTitle = (TextView) this.mView.findViewById(2131691937);
                this.arrowImage = (ImageView) this.mView.findViewById(2131691938);
                this.subtitleView = (TextView) this.mView.findViewById(2131691939);
                this.mTitle.setText(this.mView.getResources().getText(2131231613));
                this.arrowImage.setVisibility(8);
                this.subtitleView.setVisibility(8);
                this.bottomLine = this.mView.findViewById(2131691935);
            }
        }

        /**
         * Sets the bottom line background and the title text colour from skinned colour resources.
         */
        public void applySkin(int skinType) {
            SkinManager.setBackgroundColor(this.bottomLine, 2131558880);
            SkinManager.setViewTextColor(this.mTitle, 2131559027);
        }
    }
}
