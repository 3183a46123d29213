/*
 * Hosts the downloaded-themes screen and connects its view, model and item controller. onCreate
 * creates the controller, the view (given the item listener) and the model, registers the model
 * listener and then starts loading, so results always find a listener. Model results flow through
 * modelListener into the view. The edit button flips the view's edit mode and mirrors the result
 * into the model, which rebuilds the list with edit display types. Item and progress clicks reach
 * SkinItemController only outside edit mode. onDestroy releases the model's message listeners and
 * the controller.
 */
package com.baidu.tieba.themeCenter.theme.download;

import android.os.Bundle;
import android.view.View;

import com.baidu.tbadk.BaseActivity;
import com.baidu.tieba.themeCenter.SkinData;
import com.baidu.tieba.themeCenter.SkinItemController;
import com.baidu.tieba.themeCenter.SkinItemView;
import com.baidu.tieba.themeCenter.theme.top.ThemeItem;

import java.util.List;

public class DownloadedThemeListActivity extends BaseActivity<DownloadedThemeListActivity> {
    private DownloadedThemeListView listView;
    private DownloadedThemeListModel model;
    private SkinItemController skinItemController;
    /**
     * Re-read from the view before each item or progress click, so the view stays the source of
     * truth for edit mode.
     */
    private boolean isEditMode = false;
    private DownloadedThemeListModel.OnThemeListChangedListener modelListener = new DownloadedThemeListModel.OnThemeListChangedListener() {
        @Override
        public void onThemeListChanged(boolean hasItems, List<ThemeItem> themeList) {
            if (DownloadedThemeListActivity.this.listView != null) {
                DownloadedThemeListActivity.this.listView.setHasItems(hasItems);
                DownloadedThemeListActivity.this.listView.setThemeList(themeList);
            }
        }
    };
    private View.OnClickListener editButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reacts only when the clicked view is the view's edit button.
            if (view != null && DownloadedThemeListActivity.this.listView != null && view == DownloadedThemeListActivity.this.listView.getEditButton()) {
                DownloadedThemeListActivity.this.isEditMode = DownloadedThemeListActivity.this.listView.toggleEditMode();
                if (DownloadedThemeListActivity.this.model != null) {
                    DownloadedThemeListActivity.this.model.setEditMode(DownloadedThemeListActivity.this.isEditMode);
                }
            }
        }
    };
    private SkinItemView.OnSkinActionListener itemListener = new SkinItemView.OnSkinActionListener() {
        @Override
        public void onItemClick(SkinItemView itemView, SkinData skinData) {
            DownloadedThemeListActivity.this.isEditMode = DownloadedThemeListActivity.this.listView.isInEditMode();
            // The id > 0 check skips the two built-in entries, whose ids are -1 and -2 as set in
            // the model, so they never reach handleItemClick.
            if (DownloadedThemeListActivity.this.skinItemController != null && !DownloadedThemeListActivity.this.isEditMode && itemView != null && skinData != null && skinData.getId() > 0) {
                DownloadedThemeListActivity.this.skinItemController.handleItemClick(skinData);
            }
        }

        @Override
        public void onProgressClick(SkinItemView itemView, SkinData skinData) {
            DownloadedThemeListActivity.this.isEditMode = DownloadedThemeListActivity.this.listView.isInEditMode();
            // Unlike item clicks, there is no id check here, so progress clicks on built-in
            // entries also go to the controller.
            if (DownloadedThemeListActivity.this.skinItemController != null && !DownloadedThemeListActivity.this.isEditMode && itemView != null && skinData != null) {
                DownloadedThemeListActivity.this.skinItemController.handleProgressClick(itemView, skinData);
            }
        }

        @Override
        public void onDeleteClick(View view, SkinData skinData) {
            // Delete needs a positive id but does not check edit mode.
            if (DownloadedThemeListActivity.this.skinItemController != null && skinData != null && skinData.getId() > 0) {
                DownloadedThemeListActivity.this.skinItemController.handleDeleteClick(skinData);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The controller must exist before any click arrives, and the view needs itemListener at
        // construction to pass it to its adapter.
        this.skinItemController = new SkinItemController(getPageContext());
        this.listView = new DownloadedThemeListView(this, this.itemListener);
        this.listView.getEditButton().setOnClickListener(this.editButtonListener);
        this.model = new DownloadedThemeListModel();
        // The listener is set before LoadData so the first responses are delivered to the view.
        this.model.setListener(this.modelListener);
        this.model.LoadData();
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        if (this.listView != null) {
            this.listView.onChangeSkinType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model's three listeners are unregistered so later messages no longer reach this
        // destroyed screen.
        if (this.model != null) {
            this.model.destroy();
        }
        if (this.skinItemController != null) {
            this.skinItemController.onDestroy();
        }
    }
}
