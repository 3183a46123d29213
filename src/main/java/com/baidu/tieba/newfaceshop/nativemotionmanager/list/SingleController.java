/*
 * Shows a read-only list of packages under a SimpleHeaderView, with no dragging. The constructor
 * adds the header and gives EmotionAdapter an empty list by reference. setPackages then sets the
 * header count to the size of the new list, copies the packages into that shared list in place,
 * and notifies the adapter.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.list;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.newfaceshop.nativemotionmanager.view.SimpleHeaderView;

import java.util.ArrayList;
import java.util.List;

public class SingleController {
    private EmotionAdapter adapter;
    private BdListView listView;
    private SimpleHeaderView headerView = null;
    private List<EmotionPackageData> packages = null;

    public SingleController(TbPageContext<?> tbPageContext, BdListView bdListView) {
        this.listView = bdListView;
        this.headerView = new SimpleHeaderView(tbPageContext);
        this.headerView.onChangeSkinType(TbadkCoreApplication.getInst().getSkinType());
        this.listView.addHeaderView(this.headerView.getView());
        this.packages = new ArrayList();
        this.adapter = new EmotionAdapter(this.packages, tbPageContext);
        this.listView.setAdapter(this.adapter);
    }

    public void setPackages(List<EmotionPackageData> list) {
        // A null list changes nothing, and the header count and rows keep their old values.
        if (list != null && this.headerView != null && this.adapter != null) {
            this.headerView.setCount(list.size());
            // Clearing and refilling, instead of assigning a new list, keeps the reference that
            // EmotionAdapter holds.
            this.packages.clear();
            if (list != null) {
                this.packages.addAll(list);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
