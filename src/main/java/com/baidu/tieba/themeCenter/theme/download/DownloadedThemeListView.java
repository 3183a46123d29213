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
import com.baidu.tieba.themeCenter.SkinItemView;
import com.baidu.tieba.themeCenter.theme.all.ThemeListAdapter;
import com.baidu.tieba.themeCenter.theme.top.ThemeItem;

import java.util.List;

/**
 * Builds the downloaded-themes screen and keeps its own edit flag. The model holds a separate
 * flag, which the activity syncs on edit-button clicks.
 */
public class DownloadedThemeListView {
    private DownloadedThemeListActivity activity;
    private BdListView listView;
    private NavigationBar mNavigationBar;
    private TextView editButton;
    private NoNetworkView noNetworkView;
    private View rootView;
    private ThemeListAdapter themeAdapter;
    private boolean hasItems = true;
    private boolean editMode = false;

    public DownloadedThemeListView(DownloadedThemeListActivity downloadedThemeListActivity, SkinItemView.OnSkinActionListener itemListener) {
        this.activity = downloadedThemeListActivity;
        this.rootView = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(2130903517, null);
        this.activity.setContentView(this.rootView);
        this.mNavigationBar = (NavigationBar) this.rootView.findViewById(2131689938);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        this.mNavigationBar.setTitleText(2131233871);
        // The edit button sits in a custom view on the right side of the navigation bar.
        View addCustomView = this.mNavigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, 2130904004, null);
        this.editButton = (TextView) addCustomView.findViewById(2131691193);
        this.editButton.setText(2131232480);
        this.noNetworkView = (NoNetworkView) this.rootView.findViewById(2131690077);
        this.listView = (BdListView) this.rootView.findViewById(2131691880);
        this.themeAdapter = new ThemeListAdapter(this.activity.getPageContext(), itemListener);
        this.listView.setAdapter(this.themeAdapter);
    }

    /**
     * A null or empty list is shown as the network error state rather than as an empty list.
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
        this.listView.setVisibility(8);
        String string = this.activity.getPageContext().getResources().getString(2131232663);
        this.activity.showNetRefreshView(this.rootView, string, false);
    }

    public void hideNetError() {
        this.listView.setVisibility(0);
        this.activity.hideNetRefreshView(this.rootView);
    }

    /**
     * The edit button is shown only when there are downloaded themes; hiding it also leaves edit
     * mode.
     */
    public void updateEditButton() {
        if (this.hasItems) {
            this.editButton.setVisibility(0);
            return;
        }
        this.editButton.setVisibility(8);
        this.editMode = false;
    }

    public void onChangeSkinType() {
        this.activity.getLayoutMode().setNightMode(TbadkApplication.getInst().getSkinType() == 1);
        this.activity.getLayoutMode().onModeChanged(this.rootView);
        if (this.mNavigationBar != null) {
            this.mNavigationBar.onChangeSkinType(this.activity.getPageContext(), TbadkApplication.getInst().getSkinType());
        }
        if (this.noNetworkView != null && this.noNetworkView.getVisibility() == 0) {
            this.noNetworkView.onChangeSkinType(this.activity.getPageContext(), TbadkApplication.getInst().getSkinType());
        }
        if (this.listView != null && this.listView.getVisibility() == 0 && this.themeAdapter != null) {
            this.themeAdapter.notifyDataSetChanged();
        }
        // Re-applies the edit button's text and background colours for the current skin.
        SkinManager.setViewTextColor(this.editButton, 2131559493);
        SkinManager.setBackgroundColor(this.editButton, 2131559495);
    }

    /**
     * Flips edit mode and the button label, and logs a statistics event on entering. Returns the
     * new state, which the activity forwards to the model.
     */
    public boolean toggleEditMode() {
        if (this.editMode) {
            this.editButton.setText(2131232480);
            this.editMode = false;
        } else {
            this.editButton.setText(2131231556);
            this.editMode = true;
            TiebaStatic.log("c10274");
        }
        return this.editMode;
    }

    public boolean isInEditMode() {
        return this.editMode;
    }

    public TextView getEditButton() {
        return this.editButton;
    }

    /**
     * Losing all items forces edit mode off. The button's visibility changes on the next
     * setThemeList call.
     */
    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
        if (!hasItems) {
            this.editMode = false;
        }
    }
}
