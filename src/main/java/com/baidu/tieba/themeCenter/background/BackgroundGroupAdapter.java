/*
 * Feeds a list of mixed items: a String becomes a group heading, and a List of DressItemData
 * becomes one row of up to three BackgroundItemView slots. getItemViewType sorts the two kinds, so
 * the list recycles headings only into heading positions and rows only into row positions. That is
 * what lets getView cast convertView without checks. Every slot gets the shared controller, which
 * later takes its taps.
 */
package com.baidu.tieba.themeCenter.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.List;

/** The groups list: a group's name (a String), then its row of backgrounds (a List). */
public class BackgroundGroupAdapter extends BaseAdapter {
    private final TbPageContext<?> mPageContext;
    private final BackgroundController mController;
    /**
     * Held by reference, not copied, and replaced wholesale by setData.
     */
    private List<Object> mItems = new ArrayList<>();

    public BackgroundGroupAdapter(TbPageContext<?> pageContext, BackgroundController controller) {
        mPageContext = pageContext;
        mController = controller;
    }

    public void setData(List<Object> items) {
        // Stores the caller's list as it is. The list view shows the new data only after
        // notifyDataSetChanged, which this method does not call.
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so a recycled view never crosses
        // kinds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a String is taken as a row, and getView then casts it to a List.
        return getItem(position) instanceof String ? 0 : 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mPageContext.getPageActivity());
        if (getItemViewType(position) == 0) {
            TextView title = convertView != null ? (TextView) convertView
                    : (TextView) inflater.inflate(R.layout.background_group_title, parent, false);
            title.setText((String) getItem(position));
            return title;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.background_list_item, parent, false);
        // Hidden in every row, recycled or new.
        row.findViewById(R.id.empty_top_layout).setVisibility(View.GONE);
        List<DressItemData> items = (List<DressItemData>) getItem(position);
        // For a row of two items, the left and middle slots are bound and the right one is hidden;
        // any items past the third are not shown.
        int[] ids = {R.id.background_left_item, R.id.background_mid_item, R.id.background_right_item};
        for (int i = 0; i < ids.length; i++) {
            BackgroundItemView item = (BackgroundItemView) row.findViewById(ids[i]);
            // Set on every pass so each slot, new or recycled, routes its taps to this page's
            // controller.
            item.setController(mController);
            if (i < items.size()) {
                item.bindData(items.get(i));
            } else {
                item.hide();
            }
        }
        // Reapplies the current skin mode to the row, which may have been recycled under another
        // mode.
        mPageContext.getLayoutMode().onModeChanged(row);
        return row;
    }
}
