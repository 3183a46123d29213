/*
 * Builds a book's download manager screen and switches it between browsing and an edit mode. In
 * edit mode a selection bar replaces the "download more" button. The button labels and states are
 * worked out from the adapter's selection and pending ids. The activity handles every click and,
 * after each change, calls updateSelectedCount, updateDownloadButtons or updateEmptyView so the
 * labels match the adapter.
 */
package com.baidu.tieba.manga.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.coreExtra.dialog.DialogHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.MangaDownloadControlActivity;
import com.baidu.tieba.manga.adapter.MangaDownloadControlAdapter;
import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.List;

/**
 * A book's downloads: the chapters, "download more", and an edit mode with select-all, start or
 * pause, and delete.
 */
public class MangaDownloadView {
    private final MangaDownloadControlActivity activity;
    private final NavigationBar navigationBar;
    private final MangaDownloadControlAdapter adapter;
    private final ListView listView;
    private final TextView selectToggle;
    private final CheckBox selectAllButton;
    private final TextView startOrPauseButton;
    private final TextView deleteButton;
    private final View downloadListButton;
    private final View selectBar;
    private final View emptyView;

    public MangaDownloadView(MangaDownloadControlActivity activity) {
        this.activity = activity;
        activity.setContentView(R.layout.manga_download_control_layout);
        navigationBar = (NavigationBar) activity.findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        // The Edit/Done text button sits on the right of the navigation bar; getSelectToggle
        // returns it so the activity can recognise its clicks.
        selectToggle = navigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, activity.getString(R.string.manga_edit), activity);
        adapter = new MangaDownloadControlAdapter(activity);
        listView = (ListView) activity.findViewById(R.id.control_list);
        listView.setAdapter(adapter);
        selectAllButton = (CheckBox) activity.findViewById(R.id.control_select_all);
        startOrPauseButton = (TextView) activity.findViewById(R.id.control_start_pause);
        deleteButton = (TextView) activity.findViewById(R.id.control_delete);
        downloadListButton = activity.findViewById(R.id.control_download_more);
        selectBar = activity.findViewById(R.id.control_select_bar);
        emptyView = activity.findViewById(R.id.control_empty);
        selectAllButton.setOnClickListener(activity);
        startOrPauseButton.setOnClickListener(activity);
        deleteButton.setOnClickListener(activity);
        downloadListButton.setOnClickListener(activity);
        // The first title comes from the intent's "cartoon_name" extra; setData later replaces it
        // with the book name.
        navigationBar.setTitleText(activity.getIntent().getStringExtra("cartoon_name"));
        // Shows or hides the empty view from the adapter's count before any data arrives.
        updateEmptyView();
    }

    public MangaDownloadControlAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public View getLoadingView() {
        return activity.findViewById(R.id.control_root);
    }

    public View getDownloadListButton() {
        return downloadListButton;
    }

    public View getStartOrPauseButton() {
        return startOrPauseButton;
    }

    public View getSelectToggle() {
        return selectToggle;
    }

    public View getSelectAllButton() {
        return selectAllButton;
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public boolean isSelectAllChecked() {
        return selectAllButton.isChecked();
    }

    /** Whether the start/pause button starts (a selected chapter is stopped) rather than pauses. */
    public boolean shouldStartSelected() {
        return !adapter.getPendingIds().isEmpty();
    }

    public void setSelectMode(boolean selectMode) {
        // The adapter is switched first. The selection bar and the "download more" button are
        // never visible at the same time.
        adapter.setSelectMode(selectMode);
        selectToggle.setText(selectMode ? R.string.manga_done : R.string.manga_edit);
        selectBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        downloadListButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        // Entering or leaving edit mode always clears select-all and resets the count to 0.
        selectAllButton.setChecked(false);
        updateSelectedCount(0);
        adapter.notifyDataSetChanged();
    }

    public void updateSelectedCount(int count) {
        deleteButton.setText(activity.getString(R.string.manga_delete_count, count));
        deleteButton.setEnabled(count > 0);
        // Select-all is checked only when every row is selected: 5 of 5 checks it, and an empty
        // list leaves it unchecked.
        selectAllButton.setChecked(count > 0 && count == adapter.getCount());
        updateDownloadButtons();
    }

    public void updateDownloadButtons() {
        startOrPauseButton.setText(shouldStartSelected() ? R.string.manga_start : R.string.manga_pause);
        // Whether the button works depends on the adapter's own selected count, not on the count
        // passed to updateSelectedCount.
        startOrPauseButton.setEnabled(adapter.getSelectedCount() > 0);
    }

    public void updateEmptyView() {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setData(String bookName, List<MangaChapterDetailData> chapters) {
        navigationBar.setTitleText(bookName);
        adapter.setData(chapters);
        // The empty view is checked again because the new chapter list may be empty.
        updateEmptyView();
    }

    public void showDeleteConfirm(TbDialog.DialogClickListener ok, TbDialog.DialogClickListener cancel) {
        DialogHelper.createConfirmDialog(activity.getPageContext(), null, activity.getString(R.string.manga_delete_confirm), ok, cancel).show();
    }

    public void onChangeSkinType(int skinType) {
        navigationBar.onChangeSkinType(activity.getPageContext(), skinType);
    }
}
