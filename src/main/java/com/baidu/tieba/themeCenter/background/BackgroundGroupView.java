/*
 * Builds the wallpaper group screen and fills it from server data. The constructor inflates the
 * layout and makes it the activity content. It also sets up the back button and title, and a
 * member recommend view with from type 4. The list gets a header sized to the status bar plus
 * tbds126, and a footer that opens the full wallpaper list. updateGroups is the entry point:
 * non-empty data hides the error view, adds or removes the spacer header and flattens the groups
 * for BackgroundGroupAdapter, while null or empty data shows the network error view.
 * onChangeSkinType reapplies the current skin.
 */
package com.baidu.tieba.themeCenter.background;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.atomData.PersonalBackdropListActivityConfig;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.MemberRecommendView;
import com.baidu.tieba.themeCenter.dressCenter.DressCenterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤中心 - 壁纸分组视图
 */
@SuppressLint("ResourceAsColor")
public class BackgroundGroupView {

	private BackgroundGroupActivity activity;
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
	private TextView footerView;
	private BackgroundGroupAdapter adapter;

	/**
	 * Computed once from tbds200 and used as the top margin of the network refresh view.
	 */
	private int topMargin = 0;
	
	public BackgroundGroupView(BackgroundGroupActivity activity, BackgroundController controller) {
		this.activity = activity;
		topMargin = DeviceUtils.getDimens(activity.getPageContext().getPageActivity(), R.dimen.tbds200);
		rootView = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.background_group_activity, null);
		this.activity.setContentView(rootView);
        contentContainer = rootView.findViewById(R.id.main_content_container);
		mNavigationBar = (NavigationBar) rootView.findViewById(R.id.widget_navi_layout);
		mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
		mNavigationBar.setTitleText(R.string.dress_center_background_space);
		
		memberRecommendView = (MemberRecommendView) rootView.findViewById(R.id.member_recommend);
		memberRecommendView.setFromType(4);
		
		listView = (BdListView) rootView.findViewById(R.id.listview);
		spacerView = new TextView(this.activity.getActivity());
		spacerView.setHeight(DeviceUtils.getDimens(this.activity.getActivity(), R.dimen.tbds110));
		
		footerView = (TextView) LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.background_group_list_footer, null);
		footerView.setText(R.string.background_list_footer);
		// A footer tap logs stat "c10283" and opens the backdrop list page through message
		// 2002001.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TiebaStatic.log("c10283");
				CustomMessage<?> customMsg = new CustomMessage<Object>(2002001,  new PersonalBackdropListActivityConfig(BackgroundGroupView.this.activity.getActivity()));
				MessageManager.getInstance().sendMessage(customMsg);
			}
		});
		
		adapter = new BackgroundGroupAdapter(this.activity.getPageContext(), controller);
		TextView headerView = new TextView(this.activity.getActivity());
        // -1 is match-parent width. The height reserves the status bar height plus tbds126 at the
        // top of the list.
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, UtilHelper.getStatusBarHeight() + DeviceUtils.getDimens(this.activity.getActivity(), R.dimen.tbds126)));
		// Added once here, so it always comes before the spacer, which updateGroups may add later.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 更新组列表信息
	 * 
	 * @param dressCenterInfo
	 * @param serverItemList
	 * @param isNomore
	 */
	public void updateGroups(DressCenterInfo dressCenterInfo, List<BackgroundGroupData> serverItemList, boolean isNomore) {
		// A null or empty list is treated as a network failure, not as an empty page.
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
			// The grouped list mixes String group names with List rows, so the adapter must tell
			// the two apart by type.
			showItems(buildGroupedItems(serverItemList));
		} else {
			// The old list data stays in the adapter; only the content container is hidden.
			showNetError();
		}
	}
	
	/**
	 * 构建分组列表数据：每组先加入组名，再把该组最多前3项作为一行加入
	 * 
	 * @param serverItemList
	 * @return
	 */
	private List<Object> buildGroupedItems(List<BackgroundGroupData> serverItemList) {
		// Each group adds its name, then at most one row holding up to its first three items. For
		// example, a group of 5 items adds the name and [item0, item1, item2]. A group of 2 adds
		// the name and [item0, item1], and an empty group adds only its name. getBackgroundList()
		// must not return null, because size() is called on it.
		List<Object> newItems = new ArrayList<Object>();
		int size;
		List<DressItemData> backgroundItems;
		for(BackgroundGroupData group : serverItemList) {
			newItems.add(group.getGroupName());
			backgroundItems = group.getBackgroundList();
			size = backgroundItems.size();
			// Capping size at 3 together with the 3-step loop means each group yields at most one
			// row.
			if(size > 3) {
				size = 3;
			}
			for(int i = 0; i < size; i++) {
				List<DressItemData> subItems = new ArrayList<DressItemData>();
				for(int j = 0; j < 3; j++) {
					if(i + j < size) {
						subItems.add(backgroundItems.get(i + j));
					}
				}
				newItems.add(subItems);
				// With the loop's i++, this moves i forward by 3, to the start of the next row of
				// three.
				i += 2;
			}
		}
		return newItems;
	}
	
	/**
	 * 更新列表UI
	 * 
	 * @param items
	 */
	private void showItems(List<Object> items) {
		// From updateGroups the list is never empty here, because every group adds at least its
		// name.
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
		// is not empty. The return value tells updateGroups whether to add the spacer.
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
	 * 隐藏内容
	 */
	public void hideContent() {
		contentContainer.setVisibility(View.GONE);
	}

	/**
	 * 显示内容
	 */
	public void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 换肤
	 */
	public void onChangeSkinType() {
		activity.getPageContext().getLayoutMode().onModeChanged(rootView);
		// The footer gets its own mode change on top of the one for rootView.
		activity.getLayoutMode().onModeChanged(footerView);
		if(mNavigationBar != null) {
			mNavigationBar.onChangeSkinType(activity.getPageContext(), TbadkApplication.getInst().getSkinType());
		}
		// Rows are redrawn only while the list is visible, so each bound item picks up the new
		// skin.
		if(listView != null && listView.getVisibility() == View.VISIBLE && adapter != null) {
			adapter.notifyDataSetChanged();
		}
        // The spacer is colored directly because it sits in the list only while the recommendation
        // is shown.
        SkinManager.setBackgroundColor(spacerView, R.color.cp_bg_line_b);
	}
	
	public View getRootView() {
		return rootView;
	}
}
