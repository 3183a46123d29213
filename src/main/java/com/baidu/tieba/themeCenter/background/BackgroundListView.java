/*
 * Builds the full wallpaper list screen. The constructor inflates the layout as the activity
 * content and sets up the back button and title. It also sets up a member recommend view with from
 * type 5 and a BdListView with a pull-to-refresh header and BackgroundListAdapter. The activity
 * calls setListeners to get load-more and refresh events, passes loaded data to updateList, and
 * calls finishRefresh to end the pull animation. updateList cuts the flat list into rows of three
 * for the adapter, or shows the network error view when the list is null or empty.
 */
package com.baidu.tieba.themeCenter.background;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.MemberRecommendView;
import com.baidu.tieba.themeCenter.dressCenter.DressCenterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤中心 - 壁纸列表视图
 */
@SuppressLint("ResourceAsColor")
public class BackgroundListView {

	private BackgroundListActivity activity;
	private View rootView;
	
	private View contentContainer;
	private NavigationBar mNavigationBar;
	private MemberRecommendView memberRecommendView;
	private BdListView listView;
	/**
	 * A spacer of height tbds110, put in the list as an extra header only while the member
	 * recommendation is shown.
	 */
	private TextView spacerView;
	private BackgroundListAdapter adapter;

	/**
	 * Created in the constructor; it gets no listener until setListeners is called.
	 */
	private PullRefreshView mPullView = null;

	/**
	 * Computed once from tbds160 and used as the top margin of the network refresh view.
	 */
	private int topMargin = 0;
	
	public BackgroundListView(BackgroundListActivity activity, BackgroundController controller) {
		this.activity = activity;
		topMargin = DeviceUtils.getDimens(activity.getPageContext().getPageActivity(), R.dimen.tbds160);
		rootView = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.background_list_activity, null);
		this.activity.setContentView(rootView);
        contentContainer = rootView.findViewById(R.id.main_content_container);
		mNavigationBar = (NavigationBar) rootView.findViewById(R.id.widget_navi_layout);
		mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
		mNavigationBar.setTitleText(R.string.dress_center_update_space);
		
		memberRecommendView = (MemberRecommendView) rootView.findViewById(R.id.member_recommend);
		memberRecommendView.setFromType(5);
		
		listView = (BdListView) rootView.findViewById(R.id.backgrond_listview);
		
		mPullView = new PullRefreshView(this.activity.getPageContext());
		// The pull view becomes the list's refresh header before the adapter is set.
		listView.setPullRefresh(mPullView);
		
		spacerView = new TextView(this.activity.getActivity());
		spacerView.setHeight(DeviceUtils.getDimens(this.activity.getActivity(), R.dimen.tbds110));
		
		adapter = new BackgroundListAdapter(this.activity.getPageContext(), controller);
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * Without this call, scrolling to the bottom and pulling to refresh reach no handler.
	 */
	public void setListeners(BdListView.OnScrollToBottomListener scrollToBottomListener, PullRefreshView.OnPullRefreshListener pullRefreshListener) {
		listView.setOnSrollToBottomListener(scrollToBottomListener);
		mPullView.setListPullRefreshListener(pullRefreshListener);
	}
	
	/**
	 * 更新列表信息
	 * @param dressCenterInfo
	 * @param serverItemList
	 * @param isNomore
	 */
	public void updateList(DressCenterInfo dressCenterInfo, List<DressItemData> serverItemList, boolean isNomore) {
		// A null or empty list is treated as a network failure.
		if(serverItemList != null && serverItemList.size() > 0) {
			hideNetError();
			if(showMemberRecommend(dressCenterInfo)) {
				// Removing the spacer before adding it again keeps repeated updates from stacking
				// a second spacer header.
				listView.removeHeaderView(spacerView);
				listView.addHeaderView(spacerView);
			} else {
				listView.removeHeaderView(spacerView);
			}
			// The adapter's rows are replaced entirely by rows built from this list, not appended
			// to.
			showItems(groupItems(serverItemList));
		} else {
			showNetError();
		}
	}
	
	/**
	 * 按每行3项分组项目数据列表
	 * @param serverItemList
	 * @return
	 */
	private List<List<DressItemData>> groupItems(List<DressItemData> serverItemList) {
		// Cuts the flat list into rows of three in order, so only the last row can be short and no
		// row is empty. For example, 7 items give [0,1,2], [3,4,5], [6].
		List<List<DressItemData>> newItems = new ArrayList<List<DressItemData>>();
		int size = serverItemList.size();
		for(int i = 0; i < size; i++) {
			List<DressItemData> data = new ArrayList<DressItemData>();
			for(int j = 0; j < 3; j++) {
				if(i + j < size) {
					data.add(serverItemList.get(i+j));
				}
			}
			newItems.add(data);
			// With the loop's i++, this moves i forward by 3, to the next row's first item.
			i += 2;
		}
		return newItems;
	}
	
	/**
	 * 更新列表UI
	 * @param items
	 */
	private void showItems(List<List<DressItemData>> items) {
		// From updateList the list is never empty here, because a non-empty input yields at least
		// one row.
		if(items != null && items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			adapter.setData(items);
			// setData only stores the list, so this notify is what redraws the rows.
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示一般用户推荐成为贴吧会员的提示信息
	 * 
	 * @param dressCenterInfo
	 * @return
	 */
	private boolean showMemberRecommend(DressCenterInfo dressCenterInfo) {
		// The recommendation is shown and bound only when the info exists and its recommend name
		// is not empty. The return value tells updateList whether to add the spacer.
		boolean isRecommend = false;
		if(dressCenterInfo == null || StringUtils.isNull(dressCenterInfo.getRecommendName())) {
			memberRecommendView.setVisibility(View.GONE);
		} else {
			memberRecommendView.setVisibility(View.VISIBLE);
			memberRecommendView.bindData(dressCenterInfo);
			isRecommend = true;
		}
		return isRecommend;
	}
	
	/**
	 * 显示网络错误提示
	 */
	public void showNetError() {
		// Hides the content, switches the root background and shows the refresh view on rootView
		// at topMargin.
		contentContainer.setVisibility(View.GONE);
		SkinManager.setBackgroundColor(rootView, R.color.cp_bg_line_c_1);
		String errorString = activity.getPageContext().getResources().getString(R.string.net_fail_refresh_tip);
		activity.setNetRefreshViewTopMargin(topMargin);
		activity.showNetRefreshView(rootView, errorString, false);
	}
	
	/**
	 * 隐藏网络错误提示
	 */
	public void hideNetError() {
        // Undoes showNetError in reverse order: restores the background, removes the refresh view
        // and shows the content again.
        SkinManager.setBackgroundColor(rootView, R.color.cp_bg_line_b);
		activity.hideNetRefreshView(rootView);
		contentContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 完成刷新
	 */
	public void finishRefresh() {
		// Ends the pull-to-refresh state with zero delay.
		listView.completePullRefreshPostDelayed(0);
	}
	
	public void onChangeSkinType() {
		activity.getPageContext().getLayoutMode().onModeChanged(rootView);
		if(mNavigationBar != null) {
			mNavigationBar.onChangeSkinType(activity.getPageContext(), TbadkApplication.getInst().getSkinType());
		}
		// Rows are redrawn only while the list is visible, so each item picks up the new skin.
		if(listView != null && listView.getVisibility() == View.VISIBLE && adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if(mPullView != null) {
			// The pull header is reskinned separately from the list rows.
			mPullView.changeSkin(TbadkApplication.getInst().getSkinType());
		}
        // The spacer is colored directly because it sits in the list only while the recommendation
        // is shown.
        SkinManager.setBackgroundColor(spacerView, R.color.cp_bg_line_b);
	}
	
	public View getRootView() {
		return rootView;
	}
}
