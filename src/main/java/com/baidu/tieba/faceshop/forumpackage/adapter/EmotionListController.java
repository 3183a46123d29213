/*
 * Registers the two row types with a BdTypeListView and keeps a copy of the items shown. The
 * constructor creates a package adapter and an empty-row adapter, each given the model's filter
 * data, and setFilterListener passes one listener to both. setData replaces the items, appendData
 * adds to them, and updatePackageData copies counts into a matching package; each of these then
 * asks the list's adapter to redraw. A call with an empty list changes nothing.
 */
package com.baidu.tieba.faceshop.forumpackage.adapter;

import android.widget.BaseAdapter;

import com.baidu.adp.widget.ListView.AdapterData;
import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.adp.widget.ListView.DelegateAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionEmptyItem;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionPackageItem;
import com.baidu.tieba.faceshop.forumpackage.data.ForumEmotionPackageData;
import com.baidu.tieba.faceshop.forumpackage.model.ForumEmotionModel;

import java.util.ArrayList;
import java.util.List;

public class EmotionListController {
    private EmotionEmptyAdapter emptyAdapter;
    private EmotionPackageAdapter packageAdapter;
    private BdTypeListView mListView;
    private TbPageContext<?> mPageContext;
    private final List<DelegateAdapter> mAdapters = new ArrayList();
    private final List<AdapterData> mListData = new ArrayList();

    public EmotionListController(TbPageContext<?> context, BdTypeListView listView, ForumEmotionModel pModel) {
        this.mPageContext = context;
        this.mListView = listView;
        initAdapters(pModel);
    }

    /**
     * Package rows are registered first, and each adapter is created with the ITEM_TYPE id of the
     * item class it draws.
     */
    private void initAdapters(ForumEmotionModel pModel) {
        this.packageAdapter = new EmotionPackageAdapter(this.mPageContext, pModel.getFilterData(), EmotionPackageItem.ITEM_TYPE);
        this.mAdapters.add(this.packageAdapter);
        this.emptyAdapter = new EmotionEmptyAdapter(this.mPageContext, pModel.getFilterData(), EmotionEmptyItem.ITEM_TYPE);
        this.mAdapters.add(this.emptyAdapter);
        this.mListView.addAdapters(this.mAdapters);
    }

    /**
     * Rows already bound keep their earlier listener until they are bound again.
     */
    public void setFilterListener(EmotionFilterListener pFilterListener) {
        this.packageAdapter.setFilterListener(pFilterListener);
        this.emptyAdapter.setFilterListener(pFilterListener);
    }

    /**
     * The list is given the caller's list object, while mListData keeps its own copy; if mListView
     * is null, the copy is left cleared but a redraw is still requested.
     */
    public void setData(List<AdapterData> pItems) {
        if (!ListUtils.isEmpty(pItems)) {
            if (!ListUtils.isEmpty(this.mListData)) {
                this.mListData.clear();
            }
            if (this.mListView != null) {
                this.mListView.setData(pItems);
                this.mListData.addAll(pItems);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Here the list is given mListData itself, so after an append the list and the copy are the
     * same object.
     */
    public void appendData(List<AdapterData> pItems) {
        if (!ListUtils.isEmpty(pItems)) {
            if (this.mListView != null) {
                this.mListData.addAll(pItems);
                this.mListView.setData(this.mListData);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts every item in the copy, package rows and empty rows alike.
     */
    public int getDataCount() {
        return this.mListData.size();
    }

    /**
     * Only the first package with a matching id is updated, and only its download and share
     * counts; if none matches, nothing is redrawn.
     */
    public void updatePackageData(ForumEmotionPackageData pItem) {
        if (pItem != null && !ListUtils.isEmpty(this.mListData)) {
            for (AdapterData data : this.mListData) {
                if (data != null && (data instanceof EmotionPackageItem)) {
                    ForumEmotionPackageData item = ((EmotionPackageItem) data).packageData;
                    if (item != null && item.id == pItem.id) {
                        item.download = pItem.download;
                        item.share = pItem.share;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Skipped when the list has no adapter yet, or when its adapter is not a BaseAdapter.
     */
    public void notifyDataSetChanged() {
        if (!(this.mListView == null || this.mListView.getAdapter() == null || !(this.mListView.getAdapter() instanceof BaseAdapter))) {
            ((BaseAdapter) this.mListView.getAdapter()).notifyDataSetChanged();
        }
    }
}
