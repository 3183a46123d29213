/*
 * Runs the manage list. It adds an EmotionHeaderView header and owns the packages and scrollStates
 * lists, which ManageAdapter reads by reference. setPackages replaces the contents in place,
 * rebuilds the scroll states by package id, recounts, updates the header, and sets the drag range
 * to the first installedCount rows. Dragging is switched on or off from MotionSettings.
 * movePackage moves a package and its scroll state together, then broadcasts the move. update
 * reapplies the header, the drag settings and a redraw using the counts from the last recount.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.list;

import android.util.Pair;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.newfaceshop.nativemotionmanager.MotionSettings;
import com.baidu.tieba.newfaceshop.nativemotionmanager.drag.DragSortController;
import com.baidu.tieba.newfaceshop.nativemotionmanager.view.EmotionHeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageController {
    private ManageAdapter adapter;
    private DragSortController dragController;
    private BdListView listView;
    private EmotionHeaderView headerView = null;
    /**
     * The adapter holds this same instance, so it must be mutated in place and never reassigned.
     */
    List<EmotionPackageData> packages = null;
    private final List<ScrollState> scrollStates;

    /**
     * The id ties a saved scroll position to a package id rather than a row index, so the position
     * survives reloads that reorder packages.
     */
    public static class ScrollState {
        public int id;
        public int firstVisibleItem = 0;
        public int padX = 0;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("id: ").append(this.id).append(", ").append("firstVisibleItem: ").append(this.firstVisibleItem).append(", ").append("padX: ").append(this.padX);
            return sb.toString();
        }
    }

    public ManageController(TbPageContext<?> tbPageContext, BdListView bdListView, DragSortController dragSortController) {
        this.listView = bdListView;
        this.headerView = new EmotionHeaderView(tbPageContext);
        this.headerView.onChangeSkinType(TbadkCoreApplication.getInst().getSkinType());
        this.listView.addHeaderView(this.headerView.getView());
        this.packages = new ArrayList();
        this.scrollStates = new ArrayList();
        this.adapter = new ManageAdapter(this.packages, this.scrollStates, tbPageContext);
        this.dragController = dragSortController;
        this.listView.setAdapter(this.adapter);
    }

    public void setPackages(List<EmotionPackageData> list) {
        if (this.listView != null && this.adapter != null) {
            // list must not be null, because addAll would throw.
            this.packages.clear();
            this.packages.addAll(list);
            // This must run before notifyDataSetChanged, because getView reads scrollStates.get(i)
            // for every row.
            syncScrollStates();
            this.adapter.refreshCounts();
            this.headerView.setCount(this.adapter.getInstalledCount());
            // With four installed packages this is setRange(0, 4), so rows 0 to 3 can be dragged.
            this.dragController.setRange(0, this.adapter.getInstalledCount());
            this.dragController.enableDrag(MotionSettings.getInstance().isDragEnabled());
            this.adapter.notifyDataSetChanged();
        }
    }

    // Rebuilds the scroll states in package order, reusing the saved state of each package id.
    private void syncScrollStates() {
        // The old states are copied so they can still be searched while the shared list is cleared
        // and rebuilt.
        List<ScrollState> list = new ArrayList<>(this.scrollStates);
        this.scrollStates.clear();
        for (EmotionPackageData emotionPackageData : this.packages) {
            ScrollState scrollState = null;
            Iterator<ScrollState> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    ScrollState next = it.next();
                    // This is a linear search for each package, and the first match wins. If two
                    // packages share an id, they end up sharing one ScrollState object.
                    if (next != null && next.id == emotionPackageData.id) {
                        scrollState = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (scrollState == null) {
                scrollState = new ScrollState();
                scrollState.id = emotionPackageData.id;
            }
            this.scrollStates.add(scrollState);
        }
    }

    public void movePackage(int from, int to) {
        // If either index is out of range, the call does nothing, with no notification and no
        // message.
        if (from >= 0 && from < this.packages.size() && to >= 0 && to < this.packages.size()) {
            // Removal happens before insertion. Moving [A,B,C,D] from 0 to 2 gives [B,C,D] and
            // then [B,C,A,D].
            this.packages.add(to, this.packages.remove(from));
            // The same move on scrollStates keeps each saved position on its package.
            this.scrollStates.add(to, this.scrollStates.remove(from));
            this.adapter.notifyDataSetChanged();
            // A custom message carrying Pair(from, to) goes out through MessageManager so other
            // listeners can follow the reorder.
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921312, new Pair(Integer.valueOf(from), Integer.valueOf(to))));
        }
    }

    public void update() {
        // This does not recount. The drag range uses installedCount from the last setPackages or
        // refreshCounts.
        if (this.adapter != null && this.listView != null && this.packages != null && this.headerView != null && this.dragController != null) {
            this.headerView.refresh();
            this.dragController.setRange(0, this.adapter.getInstalledCount());
            this.dragController.enableDrag(MotionSettings.getInstance().isDragEnabled());
            this.adapter.notifyDataSetChanged();
        }
    }
}
