/*
 * Sets up the purchase records screen, with navigation bar, no-network view, pull-to-refresh list
 * and head spacer, and binds record data into it. bindRecords creates the list adapter on its
 * first call, hands each new data set to it and then ends any pull refresh in progress. Other
 * methods forward listeners and skin changes to the views they hold.
 */
package com.baidu.tieba.faceshop;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.LayoutMode;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tbadk.core.view.PullView;
import com.baidu.tbadk.util.BdListViewHelper;
import com.baidu.tieba.R;

public class FacePurchaseRecordsView {
    private FacePurchaseRecordsAdapter adapter;
    private final BdListView listView;
    private final TbPageContext<FacePurchaseRecordsActivity> pageContext;
    private final View mParent;
    private final NavigationBar navigationBar;
    private final NoNetworkView noNetworkView;
    private final PullRefreshView mPullView;
    private View headView = null;

    /**
     * Sets the content view before looking up views, then attaches the pull-refresh view and the
     * head spacer to the list.
     */
    public FacePurchaseRecordsView(TbPageContext<FacePurchaseRecordsActivity> tbPageContext) {
        this.pageContext = tbPageContext;
        tbPageContext.getPageActivity().setContentView(R.layout.face_purchase_records);
        this.mParent = tbPageContext.getPageActivity().findViewById(R.id.root_purcharse);
        this.navigationBar = (NavigationBar) this.mParent.findViewById(R.id.view_navigation_bar);
        this.navigationBar.setTitleText(tbPageContext.getResources().getString(R.string.sticker_purcharsed_records));
        this.navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        this.noNetworkView = (NoNetworkView) this.mParent.findViewById(R.id.view_no_network);
        this.listView = (BdListView) this.mParent.findViewById(R.id.purchase_list);
        this.mPullView = new PullRefreshView(tbPageContext);
        this.listView.setPullRefresh(this.mPullView);
        // The returned head view is kept so setHeadVisible can show or hide it.
        this.headView = BdListViewHelper.addHeadView(this.pageContext.getPageActivity(), this.listView, BdListViewHelper.HeadType.DEFAULT);
    }

    /**
     * The adapter is created and attached on the first call only; each call replaces the records,
     * and null data shows the empty-state row.
     */
    public void bindRecords(FacePurchaseRecordsData facePurchaseRecordsData) {
        if (this.adapter == null) {
            this.adapter = new FacePurchaseRecordsAdapter(this.pageContext.getOrignalPage());
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.setRecords(facePurchaseRecordsData);
        completeRefresh();
    }

    public FacePurchaseRecordsAdapter getAdapter() {
        return this.adapter;
    }

    public void completeRefresh() {
        // Ends the pull-refresh state with no extra delay.
        this.listView.completePullRefreshPostDelayed(0L);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The refresh listener is set on the pull view, not on the list.
     */
    public void setPullRefreshListener(PullView.OnPullRefreshListener listener) {
        this.mPullView.setListPullRefreshListener(listener);
    }

    public void setNoNetworkRefreshListener(NoNetworkView.NetworkChangeListener listener) {
        this.noNetworkView.addNetworkChangeListener(listener);
    }

    public void setHeadVisible(boolean visible) {
        BdListViewHelper.showHeadView(this.headView, BdListViewHelper.HeadType.DEFAULT, visible);
    }

    /**
     * This removes the listener and setNoNetworkRefreshListener adds one.
     */
    public void setNoNetworkErrorListener(NoNetworkView.NetworkChangeListener listener) {
        this.noNetworkView.removeNetworkChangeListener(listener);
    }

    /**
     * Skin type 1 turns on night mode for the whole tree; the navigation bar, no-network view and
     * pull view then receive the skin type directly.
     */
    public void onChangeSkinType(int skinType) {
        LayoutMode layoutMode = this.pageContext.getLayoutMode();
        layoutMode.setNightMode(skinType == 1);
        layoutMode.onModeChanged(this.mParent);
        this.navigationBar.onChangeSkinType(this.pageContext, skinType);
        this.noNetworkView.onChangeSkinType(this.pageContext, skinType);
        this.mPullView.changeSkin(skinType);
    }
}
