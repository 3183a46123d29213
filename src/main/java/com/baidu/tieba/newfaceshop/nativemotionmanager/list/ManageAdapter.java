/*
 * Adapter for the manage list. Each package is shown as an EmotionManageHorizontalView that holds
 * its own horizontal HListView. Packages are counted as installed or not by ishasdownload, and
 * every row receives the not-installed count. A scrollStates list, kept index-aligned with
 * packages by ManageController, stores each row's horizontal position. getView restores that
 * position and its scroll listener writes it back. Both lists are shared by reference with
 * ManageController, which must call refreshCounts after changing the contents.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.adp.widget.ListView.ListViewHolderBase;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.horizonalList.widget.AbsHListView;
import com.baidu.tieba.horizonalList.widget.HListView;
import com.baidu.tieba.newfaceshop.nativemotionmanager.view.EmotionManageHorizontalView;

import java.util.List;

public class ManageAdapter extends BaseAdapter {
    private List<EmotionPackageData> packages;
    private TbPageContext mPageContext = null;
    private int installedCount = 0;
    private List<ManageController.ScrollState> scrollStates = null;
    private int uninstalledCount = 0;

    public ManageAdapter(List<EmotionPackageData> list, List<ManageController.ScrollState> scrollStates, TbPageContext tbPageContext) {
        this.packages = list;
        this.scrollStates = scrollStates;
        this.mPageContext = tbPageContext;
        // The counts are computed only here and in refreshCounts, never inside getView. If the
        // list changes without a refreshCounts call, the counts go stale.
        countPackages();
    }

    private void countPackages() {
        this.installedCount = 0;
        this.uninstalledCount = 0;
        for (EmotionPackageData emotionPackageData : this.packages) {
            // For five packages with three downloaded, installedCount becomes 3 and
            // uninstalledCount becomes 2.
            if (emotionPackageData.ishasdownload) {
                this.installedCount++;
            } else {
                this.uninstalledCount++;
            }
        }
    }

    public int getInstalledCount() {
        return this.installedCount;
    }

    public void refreshCounts() {
        countPackages();
    }

    @Override
    public int getCount() {
        return this.packages.size();
    }

    @Override
    public Object getItem(int i) {
        return this.packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ManageHolder manageHolder;
        if (view == null) {
            View emotionManageHorizontalView = new EmotionManageHorizontalView(this.mPageContext);
            emotionManageHorizontalView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            manageHolder = new ManageHolder(emotionManageHorizontalView);
            emotionManageHorizontalView.setTag(manageHolder);
            view = emotionManageHorizontalView;
        } else {
            manageHolder = (ManageHolder) view.getTag();
        }
        // Every row gets the same not-installed total, not a value of its own.
        manageHolder.setData(this.packages.get(i), this.uninstalledCount);
        HListView listView = manageHolder.holderView.getListView();
        // This requires scrollStates to hold an entry at every package index; a shorter list
        // throws here. ManageController.syncScrollStates keeps the two lists the same length.
        ManageController.ScrollState scrollState = this.scrollStates.get(i);
        if (scrollState != null) {
            // This restores the row's horizontal scroll: first the visible item, then its pixel
            // offset from the left edge.
            listView.setSelectionFromLeft(scrollState.firstVisibleItem, scrollState.padX);
        }
        // Remembers the horizontal scroll position of this row.
        listView.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView absHListView, int newState) {
            }

            @Override
            public void onScroll(AbsHListView absHListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int padX = 0;
                // This bounds check guards a listener that fires after the lists have shrunk.
                if (i >= 0 && i < ManageAdapter.this.scrollStates.size()) {
                    ManageController.ScrollState rowState = ManageAdapter.this.scrollStates.get(i);
                    if (rowState != null) {
                        if (absHListView.getChildCount() > 0) {
                            // The left edge of the first visible child is the partial-scroll
                            // offset. A first item scrolled 40px out of view gives -40, and
                            // setSelectionFromLeft later reapplies it.
                            padX = absHListView.getChildAt(0).getLeft();
                        }
                        rowState.firstVisibleItem = firstVisibleItem;
                        rowState.padX = padX;
                    }
                }
            }
        });
        return view;
    }

    public static class ManageHolder extends ListViewHolderBase.ListViewHolderBaseItem {
        private EmotionManageHorizontalView holderView;

        public ManageHolder(View view) {
            super(view);
            this.holderView = (EmotionManageHorizontalView) view;
        }

        /**
         * The int is the count of packages not installed.
         */
        public void setData(EmotionPackageData emotionPackageData, int i) {
            if (this.holderView != null && emotionPackageData != null) {
                this.holderView.setData(emotionPackageData, i);
            }
        }
    }
}
