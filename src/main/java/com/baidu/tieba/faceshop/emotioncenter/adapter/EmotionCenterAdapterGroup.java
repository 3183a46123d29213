/*
 * Connects a type list view to two adapters, one for title rows and one for package rows, and
 * keeps its own copy of the rows shown. setDatas replaces the rows, appendDatas adds to them, and
 * updatePackageData patches the download and share fields of a matching package in place. Each
 * change is followed by notifyDataSetChanged, which refreshes the list's adapter when it is a
 * BaseAdapter. The list view picks the adapter for each row by the item type that adapter was
 * registered with.
 */
package com.baidu.tieba.faceshop.emotioncenter.adapter;

import android.widget.BaseAdapter;

import com.baidu.adp.base.BdPageContext;
import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.adp.widget.ListView.TypeItem;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tieba.faceshop.EmotionPackageData;

import java.util.ArrayList;
import java.util.List;

public class EmotionCenterAdapterGroup {
    /**
     * Adapters registered with the list view; the title adapter is added before the package
     * adapter.
     */
    private final List<TypeAdapter> mAdapters = new ArrayList();
    /**
     * Mirror of the rows handed to the list view; appendDatas builds on it and updatePackageData
     * searches it.
     */
    private List<TypeItem> mListData = new ArrayList();
    private BdPageContext mPageContext;
    private EmotionPackageAdapter packageAdapter;
    private BdTypeListView mListView = null;
    private EmotionCenterAdapter titleAdapter = null;

    public EmotionCenterAdapterGroup(TbPageContext<?> pageActivity, BdTypeListView listView) {
        this.mPageContext = pageActivity;
        this.mListView = listView;
        initAdapters();
    }

    private void initAdapters() {
        this.titleAdapter = new EmotionCenterAdapter((TbPageContext) this.mPageContext, com.baidu.tieba.faceshop.emotioncenter.data.EmotionTitleData.TYPE);
        this.packageAdapter = new EmotionPackageAdapter((TbPageContext) this.mPageContext, com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData.TYPE);
        this.mAdapters.add(this.titleAdapter);
        this.mAdapters.add(this.packageAdapter);
        // Both adapters are registered once, from the constructor.
        this.mListView.addAdapters(this.mAdapters);
    }

    /**
     * A null or empty list is ignored, so the current rows stay. Otherwise the rows given become
     * the list's data, and the mirror is cleared and refilled from them.
     */
    public void setDatas(List<TypeItem> datas) {
        if (!ListUtils.isEmpty(datas)) {
            if (!ListUtils.isEmpty(this.mListData)) {
                this.mListData.clear();
            }
            if (this.mListView != null) {
                this.mListView.setData(datas);
                this.mListData.addAll(datas);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the mirror and hands the whole mirror back to the list view. For example, 10 rows
     * shown plus 5 appended gives the list 15 rows.
     */
    public void appendDatas(List<TypeItem> datas) {
        if (!ListUtils.isEmpty(datas)) {
            if (this.mListView != null) {
                this.mListData.addAll(datas);
                this.mListView.setData(this.mListData);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by package id and stops at the first match, so at most one refresh happens. No
     * match, or an empty mirror, changes nothing.
     */
    public void updatePackageData(EmotionPackageData data) {
        if (data != null && !ListUtils.isEmpty(this.mListData)) {
            for (TypeItem item : this.mListData) {
                if (item instanceof com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData) {
                    com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData packageItem = (com.baidu.tieba.faceshop.emotioncenter.data.EmotionPackageItemData) item;
                    if (packageItem != null) {
                        EmotionPackageData dbdata = packageItem.packageData;
                        if (dbdata != null && dbdata.id == data.id) {
                            // Only download and share are copied. The change is made on the object
                            // the row already holds, so the refresh redraws it with the new
                            // values.
                            dbdata.download = data.download;
                            dbdata.share = data.share;
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Skipped when there is no list view, no adapter, or the adapter is not a BaseAdapter.
     */
    public void notifyDataSetChanged() {
        if (!(this.mListView == null || this.mListView.getAdapter() == null || !(this.mListView.getAdapter() instanceof BaseAdapter))) {
            ((BaseAdapter) this.mListView.getAdapter()).notifyDataSetChanged();
        }
    }
}
