/*
 * Renders the downloaded-themes screen. The constructor inflates the layout into the activity,
 * adds a back button and a text edit button to the navigation bar, and backs a BdListView with a
 * ThemeListAdapter that passes item actions to the listener it is given. The view keeps its own
 * hasItems and editMode flags. The activity calls setHasItems and then setThemeList, which decide
 * whether the edit button and the list or the refresh view are shown. toggleEditMode flips the
 * button label and returns the new mode for the activity to pass on to the model.
 */
package com.baidu.tieba.themeCenter.theme.download;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.SkinItemView;
import com.baidu.tieba.themeCenter.theme.all.ThemeListAdapter;
import com.baidu.tieba.themeCenter.theme.top.ThemeItem;

import java.util.List;

public class DownloadedThemeListView {
    private DownloadedThemeListActivity activity;
    private BdListView listView;
    private NavigationBar mNavigationBar;
    private TextView editButton;
    private NoNetworkView noNetworkView;
    private View rootView;
    private ThemeListAdapter themeAdapter;
    /**
     * Starts true, so the edit button is shown until setHasItems reports otherwise.
     */
    private boolean hasItems = true;
    /**
     * Forced to false whenever hasItems becomes false.
     */
    private boolean editMode = false;

    public DownloadedThemeListView(DownloadedThemeListActivity downloadedThemeListActivity, SkinItemView.OnSkinActionListener itemListener) {
        this.activity = downloadedThemeListActivity;
        this.rootView = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.downloaded_theme_list_activity, null);
        this.activity.setContentView(this.rootView);
        this.mNavigationBar = (NavigationBar) this.rootView.findViewById(R.id.widget_navi_layout);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        this.mNavigationBar.setTitleText(R.string.downloaded_themes_title);
        // The edit button is the text view inside the custom view added on the right of the
        // navigation bar.
        View customView = this.mNavigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, R.layout.navigation_edit_button, null);
        this.editButton = (TextView) customView.findViewById(R.id.navigation_edit_text);
        this.editButton.setText(R.string.skin_edit);
        this.noNetworkView = (NoNetworkView) this.rootView.findViewById(R.id.page_no_network);
        this.listView = (BdListView) this.rootView.findViewById(R.id.downloaded_theme_list);
        this.themeAdapter = new ThemeListAdapter(this.activity.getPageContext(), itemListener);
        this.listView.setAdapter(this.themeAdapter);
    }

    /**
     * A non-empty list is shown in the adapter; a null or empty list hides the list and shows the
     * refresh view. In both cases the edit button is updated first, from the hasItems value set
     * just before.
     */
    public void setThemeList(List<ThemeItem> list) {
        if (list != null && list.size() > 0) {
            updateEditButton();
            hideNetError();
            this.themeAdapter.setData(list);
            this.themeAdapter.notifyDataSetChanged();
            return;
        }
        updateEditButton();
        showNetError();
    }

    public void showNetError() {
        this.listView.setVisibility(View.GONE);
        String errorString = this.activity.getPageContext().getResources().getString(R.string.net_fail_refresh_tip);
        // Shows the net-refresh view with the same tip string the detail screen uses.
        this.activity.showNetRefreshView(this.rootView, errorString, false);
    }

    public void hideNetError() {
        this.listView.setVisibility(View.VISIBLE);
        this.activity.hideNetRefreshView(this.rootView);
    }

    /**
     * Hiding the button also leaves edit mode. Showing it leaves the mode as it is.
     */
    public void updateEditButton() {
        if (this.hasItems) {
            this.editButton.setVisibility(View.VISIBLE);
            return;
        }
        this.editButton.setVisibility(View.GONE);
        this.editMode = false;
    }

    public void onChangeSkinType() {
        this.activity.getLayoutMode().setNightMode(TbadkApplication.getInst().getSkinType() == 1);
        // Night mode is on only when the skin type is 1, matching the detail screen.
        this.activity.getLayoutMode().onModeChanged(this.rootView);
        if (this.mNavigationBar != null) {
            this.mNavigationBar.onChangeSkinType(this.activity.getPageContext(), TbadkApplication.getInst().getSkinType());
        }
        if (this.noNetworkView != null && this.noNetworkView.getVisibility() == View.VISIBLE) {
            this.noNetworkView.onChangeSkinType(this.activity.getPageContext(), TbadkApplication.getInst().getSkinType());
        }
        if (this.listView != null && this.listView.getVisibility() == View.VISIBLE && this.themeAdapter != null) {
            this.themeAdapter.notifyDataSetChanged();
        }
        // The edit button colors are re-applied whether or not the button is visible.
        SkinManager.setViewTextColor(this.editButton, R.color.navigation_edit_text);
        SkinManager.setBackgroundColor(this.editButton, R.color.navigation_edit_bg);
    }

    public boolean toggleEditMode() {
        if (this.editMode) {
            this.editButton.setText(R.string.skin_edit);
            this.editMode = false;
        } else {
            this.editButton.setText(R.string.skin_done);
            this.editMode = true;
            // The statistic is logged only when entering edit mode.
            TiebaStatic.log("c10274");
        }
        // The returned value is what the activity forwards to the model's setEditMode.
        return this.editMode;
    }

    public boolean isInEditMode() {
        return this.editMode;
    }

    public TextView getEditButton() {
        return this.editButton;
    }

    /**
     * Only updates the flags; the button's visibility changes on the next updateEditButton call.
     */
    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
        if (!hasItems) {
            this.editMode = false;
        }
    }
}
