/*
 * Adapts rows of up to three DressItemData to background_list_item views holding left, middle and
 * right BackgroundItemView slots. getView reuses a ViewHolder kept in the view tag. It binds each
 * present item and hands it the shared controller, hides unused slots, and reapplies the layout
 * mode. setData only replaces the list reference, so the caller must call notifyDataSetChanged.
 * getItem and getView both go through getRowItems, which returns null for an invalid position.
 */
package com.baidu.tieba.themeCenter.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.R;

import java.util.List;

/**
 * 背景列表适配器
 */
public class BackgroundListAdapter extends BaseAdapter {

	private TbPageContext<?> mContext;
	/**
	 * Each inner list is one row. It must hold at least one item, because getView reads get(0)
	 * without a check.
	 */
	private List<List<DressItemData>> items;
	/**
	 * Given to every bound item view so taps on it reach the same controller.
	 */
	BackgroundController controller;
	
	@Override
	public Object getItem(int position) {
		return getRowItems(position);
	}

	public BackgroundListAdapter(TbPageContext<?> pageContext, BackgroundController controller) {
		this.mContext = pageContext;
		this.controller = controller;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	/**
	 * 获取指定位置的一行数据，位置无效时返回null
	 * @param position
	 * @return
	 */
	public List<DressItemData> getRowItems(int position) {
		// Returns null when the list is null or empty, or the position is out of range, so callers
		// must check for null.
		return (items != null && items.size() > 0 && position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		List<DressItemData> items = getRowItems(position);
		// A recycled row keeps the holder stored in its tag, so the lookups below run only once
		// per inflated view.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext.getPageActivity())
					.inflate(R.layout.background_list_item, parent, false);
			holder = new ViewHolder();
			holder.mEmptyView = convertView.findViewById(R.id.empty_top_layout);
			holder.leftItem = (BackgroundItemView) convertView
					.findViewById(R.id.background_left_item);
			holder.middleItem = (BackgroundItemView) convertView
					.findViewById(R.id.background_mid_item);
			holder.rightItem = (BackgroundItemView) convertView
					.findViewById(R.id.background_right_item);
			
			// The page's unique id is set on each slot once, when its row is inflated.
			holder.leftItem.setListenerTag(mContext.getUniqueId());
			holder.middleItem.setListenerTag(mContext.getUniqueId());
			holder.rightItem.setListenerTag(mContext.getUniqueId());
			convertView.setTag(holder);
		}

		// A null row binds nothing and leaves the recycled view's old contents; only the skin is
		// reapplied.
		if (items != null) {
			// The empty top layout shows only in the first row, giving the list its top gap.
			if (position == 0) {
				holder.mEmptyView.setVisibility(View.VISIBLE);
			} else {
				holder.mEmptyView.setVisibility(View.GONE);
			}
			
			holder.leftItem.bindData(items.get(0));
			holder.leftItem.setController(controller);
			// With 3 items all slots are bound. With 2 the right slot is hidden, and with 1 both
			// middle and right are hidden.
			if (items.size() > 2) {
				holder.middleItem.bindData(items.get(1));
				holder.rightItem.bindData(items.get(2));
				holder.middleItem.setController(controller);
				holder.rightItem.setController(controller);
			} else if (items.size() > 1) {
				holder.middleItem.bindData(items.get(1));
				holder.middleItem.setController(controller);
				holder.rightItem.hide();
			} else {
				holder.middleItem.hide();
				holder.rightItem.hide();
			}
		}
		// Runs on every call so recycled rows follow the current skin mode.
		mContext.getLayoutMode().onModeChanged(convertView);
		return convertView;
	}

	/**
	 * Stores the reference without copying or notifying.
	 */
	public void setData(List<List<DressItemData>> items) {
		this.items = items;
	}

	public class ViewHolder {
		public BackgroundItemView leftItem;
		public BackgroundItemView middleItem;
		public BackgroundItemView rightItem;
		public View mEmptyView;
	}
}
