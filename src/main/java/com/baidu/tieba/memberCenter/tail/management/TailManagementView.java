/*
 * Finds and sets up the navigation bar and list of the tail management layout in its constructor,
 * so the activity's content view must already hold those ids. One click listener serves both the
 * back and the edit button. A listener can tell them apart by comparing the clicked view with
 * getBackView() and getEditView(). The activity drives the edit button through setEditState and
 * the skin through onChangeSkinType.
 */
package com.baidu.tieba.memberCenter.tail.management;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;

/** The tail list screen's views: the bar with back and edit, and the list. */
public class TailManagementView {
    private final TailManagementActivity mActivity;
    private final NavigationBar mNavigationBar;
    private final View mBackView;
    private final TextView mEditView;
    private final ListView mListView;

    public TailManagementView(TailManagementActivity activity, View.OnClickListener clickListener) {
        mActivity = activity;
        // findViewById looks in the activity's current content view, so this constructor must run
        // after setContentView.
        mNavigationBar = (NavigationBar) activity.findViewById(R.id.tail_management_navigation_bar);
        mNavigationBar.setTitleText(R.string.tail_management_title);
        mBackView = mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
                NavigationBar.ControlType.BACK_BUTTON, clickListener);
        mEditView = mNavigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_RIGHT,
                activity.getString(R.string.tail_management_edit), clickListener);
        mListView = (ListView) activity.findViewById(R.id.tail_management_list);
    }

    public void setAdapter(TailManagementAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /** "Edit" or "Done" by the mode; no edit button while there are no tails. */
    public void setEditState(boolean editMode, boolean listEmpty) {
        mEditView.setText(editMode ? R.string.tail_management_done : R.string.tail_management_edit);
        // GONE rather than INVISIBLE, so the button gives up its space in the bar.
        mEditView.setVisibility(listEmpty ? View.GONE : View.VISIBLE);
    }

    public View getBackView() {
        return mBackView;
    }

    public View getEditView() {
        return mEditView;
    }

    public void onChangeSkinType(int skinType) {
        // Re-applies the skin to the list through the activity's layout mode, then to the bar.
        mActivity.getLayoutMode().onModeChanged(mListView);
        mNavigationBar.onChangeSkinType(mActivity.getPageContext(), skinType);
    }
}
