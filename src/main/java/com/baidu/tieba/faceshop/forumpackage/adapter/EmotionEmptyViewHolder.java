/*
 * Binds the filter header of the empty-result row: it shows the current filter title, shows or
 * hides the drop-down from EmotionFilterData, and wires taps that change that data and report to
 * an EmotionFilterListener. The filter state lives in EmotionFilterData, not in the holder. The
 * click handlers only change that data and call the listener, so the view shows a change only
 * after the row is bound again.
 */
package com.baidu.tieba.faceshop.forumpackage.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionEmptyItem;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionFilterData;
import com.baidu.tieba.faceshop.forumpackage.view.ForumEmotionEmptyView;

public class EmotionEmptyViewHolder extends TypeAdapter.ViewHolder {
    private EmotionEmptyItem emptyData;
    private ForumEmotionEmptyView emptyView;
    private TbPageContext pageContext;

    public EmotionEmptyViewHolder(TbPageContext context, View pView) {
        super(pView);
        this.emptyView = (ForumEmotionEmptyView) pView;
        this.pageContext = context;
    }

    /**
     * The item is only stored; everything drawn here comes from the filter data.
     */
    public void bind(EmotionEmptyItem pData, int pPosition, final EmotionFilterData pFilterData, final EmotionFilterListener pFilterListener) {
        this.emptyData = pData;
        bindFilter(pFilterData, pFilterListener);
    }

    /**
     * With null filter data nothing is touched, so the drop-down keeps the visibility from the
     * layout or from an earlier bind.
     */
    private void bindFilter(final EmotionFilterData pFilterData, final EmotionFilterListener pFilterListener) {
        ViewGroup dropDownView = this.emptyView.getFilterDropDownView();
        if (pFilterData != null) {
            Resources res = this.emptyView.getResources();
            TextView filterView = this.emptyView.getFilterView();
            dropDownView.setVisibility(0);
            // Filter index 0 picks the first title string, and every other index picks the second.
            String title = pFilterData.getFilterIndex() == 0 ? res.getString(2131231885) : res.getString(2131231886);
            filterView.setText(title);
            if (pFilterData.isExpanded()) {
                dropDownView.setVisibility(0);
            } else {
                dropDownView.setVisibility(8);
            }
            // The tap only flips the expanded flag and notifies the listener; the drop-down opens
            // or closes when the listener causes a rebind.
            filterView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pFilterData.setExpanded(!pFilterData.isExpanded());
                    if (pFilterListener != null) {
                        pFilterListener.onFilterToggled();
                    }
                }
            });
            // The first two children of the drop-down are the options for index 0 and index 1;
            // with fewer than two children, no option handlers are set.
            if (dropDownView.getChildCount() >= 2) {
                // Each option closes the drop-down before it reports, so the next bind hides it
                // and the title reflects the chosen index.
                dropDownView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pFilterData.setExpanded(false);
                        pFilterData.setFilterIndex(0);
                        if (pFilterListener != null) {
                            pFilterListener.onFilterSelected(pFilterData.getFilterIndex());
                        }
                    }
                });
                dropDownView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pFilterData.setExpanded(false);
                        pFilterData.setFilterIndex(1);
                        if (pFilterListener != null) {
                            pFilterListener.onFilterSelected(pFilterData.getFilterIndex());
                        }
                    }
                });
            }
        }
    }
}
