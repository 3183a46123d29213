/*
 * Shows a wallpaper preview as a profile header for the current account. The header has the
 * wallpaper's example image behind an avatar, member icon, name, sex icon and status text. The
 * constructor inflates the view at a fixed tbds421 height and looks up its parts. bindData starts
 * an async load of the example image, and mCallback draws the image into previewImage when it
 * arrives. When no account is logged in, the header shows an anonymous name in place of account
 * data.
 */
package com.baidu.tieba.themeCenter.background;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adp.lib.resource.ResourceCallback;
import com.baidu.adp.lib.resource.ResourceLoader;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.widget.ImageView.BdImage;
import com.baidu.adp.widget.ListView.BdExpandImageView;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.AccountData;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

/**
 * 壁纸预览视图类
 */
public class BackgroundPreviewView {

	private BackgroundPreviewActivity activity;
	private View mRootView;
	
	private BdExpandImageView previewImage;
	private TbImageView avatarView;
	private TbImageView memberIconView;
	private TextView nameView;
	private ImageView sexView;
	private TextView statusView;
	
	public BackgroundPreviewView(BackgroundPreviewActivity activity) {
		this.activity = activity;
		mRootView = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.background_preview_item, null);
		// AbsListView.LayoutParams let the view sit in a ListView: -1 is match-parent width and
		// the height is tbds421.
		mRootView.setLayoutParams(new AbsListView.LayoutParams(-1, this.activity.getResources().getDimensionPixelSize(R.dimen.tbds421)));
		initView();
	}
	
	private void initView() {
		previewImage = (BdExpandImageView) mRootView.findViewById(R.id.background_preview_image);
		avatarView = (TbImageView) mRootView.findViewById(R.id.background_preview_avatar);
		memberIconView = (TbImageView) mRootView.findViewById(R.id.background_preview_memberIcon);
		memberIconView.setAutoChangeStyle(false);
		nameView = (TextView) mRootView.findViewById(R.id.background_preview_name);
		sexView = (ImageView) mRootView.findViewById(R.id.background_preview_sex);
		statusView = (TextView) mRootView.findViewById(R.id.background_preview_status);
		// The default avatar stays when there is no account or the portrait is empty.
		avatarView.setDefaultResource(R.drawable.icon_default_avatar100);
	}
	
	public void bindData(DressItemData itemData) {
		if(itemData != null) {
			// The load is async; the image reaches previewImage only through mCallback.
			ResourceLoader.getInstance().loadResource(itemData.getExampleImgUrl(), 10, mCallback, 0, 0, null, new Object[0]);
			// The status text falls back to "0" when the item's state string is null or empty.
			if (StringUtils.isNull(itemData.getPropsStateImg())) {
				statusView.setText("0");
			} else {
				statusView.setText(itemData.getPropsStateImg());
			}
			
			AccountData account = TbadkCoreApplication.getCurrentAccountObj();
			// With no account, the name shows the anonym string in cp_other_b with the male icon,
			// and the member icon is hidden.
			if(account == null) {
				SkinManager.setViewTextColor(nameView, R.color.cp_other_b);
				nameView.setText(R.string.anonym);
				sexView.setImageResource(R.drawable.icon_pop_male);
				memberIconView.setVisibility(View.GONE);
			} else {
				String portrait = account.getPortrait();
				int memberType = account.getMemberType();
				// An empty portrait skips loading, so the default avatar set in initView remains.
				if (!TextUtils.isEmpty(portrait)) {
					avatarView.startLoad(portrait, 25, false);
				}
				String memberIconUrl = account.getMemberIconUrl();
				// The member icon is shown only when its URL is present, and hidden otherwise.
				if(StringUtils.isNull(memberIconUrl)) {
					memberIconView.setVisibility(View.GONE);
				} else {
					memberIconView.startLoad(memberIconUrl, 10, false);
					memberIconView.setVisibility(View.VISIBLE);
				}
				// A member type above 0 colors the name cp_other_b; anyone else gets cp_cont_c.
				if (memberType > 0) {
					nameView.setTextColor(activity.getResources().getColor(R.color.cp_other_b));
				} else {
					nameView.setTextColor(activity.getResources().getColor(R.color.cp_cont_c));
				}
				
				nameView.setText(account.getAccountNameShow());
				int sex = account.getSex();
				// Sex 1 shows the male icon and 2 the female icon; any other value hides the icon.
				if (sex == 1) {
					sexView.setImageResource(R.drawable.icon_pop_male);
				} else if (sex == 2) {
					sexView.setImageResource(R.drawable.icon_pop_female);
				} else {
					sexView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this callback exists before bindData
	 * can use it. A null image leaves previewImage as it was.
	 */
	private final ResourceCallback<BdImage> mCallback = new ResourceCallback<BdImage>() {
		@Override
		public void onLoaded(BdImage image, String imageUrl, int type) {
			if (image != null) {
				image.drawImageTo(previewImage);
			}
		}
	};
	
	public View getRootView() {
		return mRootView;
	}
	
	public void onChangeSkinType() {
		// With no page context, the mode change is skipped.
		if (activity.getPageContext() != null) {
			activity.getPageContext().getLayoutMode().onModeChanged(mRootView);
		}
	}
}
