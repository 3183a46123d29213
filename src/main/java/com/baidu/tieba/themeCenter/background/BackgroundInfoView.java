/*
 * Fills a dialog-style view with one wallpaper's title, permission image and description. initView
 * inflates background_info_dialog and applies the current skin, so the view is skinned before the
 * caller places getRootView() anywhere. bindData can be called again to show another item.
 * onChangeSkinType reapplies the skin after a theme change.
 */
package com.baidu.tieba.themeCenter.background;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.skin.SkinHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

/**
 * 壁纸信息视图
 */
public class BackgroundInfoView {

	private TbPageContext<?> mContext;
	private View mRootView;
	
	private TextView titleView;
	private TbImageView permissionImage;
	private TextView descriptionView;
	
	public BackgroundInfoView(TbPageContext<?> context) {
		this.mContext = context;
		initView();
		
	}
	
	private void initView() {
		mRootView = LayoutInflater.from(mContext.getPageActivity()).inflate(R.layout.background_info_dialog, null);
		titleView = (TextView) mRootView.findViewById(R.id.background_info_title);
		permissionImage = (TbImageView) mRootView.findViewById(R.id.background_permission_image);
		descriptionView = (TextView) mRootView.findViewById(R.id.background_info_description);
		// Applied at creation so the view matches the current skin before any data is bound.
		onChangeSkinType();
	}
	
	public void bindData(DressItemData itemData) {
		// A null item leaves whatever the view showed before.
		if(itemData != null) {
			titleView.setText(itemData.getTitle());
			permissionImage.startLoad(itemData.getPermissionImgUrl(), 10, false);
			descriptionView.setText(itemData.getDescription());
		}
	}
	
	public View getRootView() {
		return mRootView;
	}
	
	public void onChangeSkinType() {
		SkinHelper.applySkin(mContext, mRootView);
	}
}
