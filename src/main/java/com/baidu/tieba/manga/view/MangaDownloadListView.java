/*
 * Builds the screen where chapters are picked for download and keeps its summary line and buttons
 * in step with the adapter. All three buttons send clicks to the activity. setResourceData loads
 * the book's chapters, and refresh reads the selection count, the total size and the download
 * progress back from the adapter. The activity is expected to call refresh after anything changes
 * the picks or the progress.
 */
package com.baidu.tieba.manga.view;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.coreExtra.dialog.DialogHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.MangaDownloadListActivity;
import com.baidu.tieba.manga.adapter.MangaDownloadListAdapter;
import com.baidu.tieba.manga.data.MangaOfflineResourceData;
import com.baidu.tieba.manga.model.MangaDownloadListModel;

/** Picking chapters to download: the list, select-all, what is picked, and the download button. */
public class MangaDownloadListView {
    private final MangaDownloadListActivity activity;
    private final NavigationBar navigationBar;
    private final ListView listView;
    private final MangaDownloadListAdapter adapter;
    private final TextView toggleAllButton;
    private final TextView selectButton;
    private final TextView downloadButton;

    public MangaDownloadListView(MangaDownloadListActivity activity) {
        this.activity = activity;
        activity.setContentView(R.layout.manga_download_list_layout);
        navigationBar = (NavigationBar) activity.findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        navigationBar.setTitleText(R.string.manga_download);
        listView = (ListView) activity.findViewById(R.id.download_list);
        adapter = new MangaDownloadListAdapter(activity);
        listView.setAdapter(adapter);
        toggleAllButton = (TextView) activity.findViewById(R.id.download_toggle_all);
        selectButton = (TextView) activity.findViewById(R.id.download_selection);
        downloadButton = (TextView) activity.findViewById(R.id.download_start);
        toggleAllButton.setOnClickListener(activity);
        selectButton.setOnClickListener(activity);
        downloadButton.setOnClickListener(activity);
        // The start state: nothing picked, a zero count and size in the summary, and the download
        // button disabled.
        updateSelection(false, 0, 0);
    }

    public MangaDownloadListAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public View getRootLayout() {
        return activity.findViewById(R.id.download_root);
    }

    public View getDownloadButton() {
        return downloadButton;
    }

    public View getToggleAllButton() {
        return toggleAllButton;
    }

    /** The line that tells what is picked; tapping it counts again. */
    public View getSelectButton() {
        return selectButton;
    }

    public void updateSelection(boolean allChecked, int count, long size) {
        setToggleState(allChecked);
        // formatShortFileSize turns the byte total into a short, readable size for the summary.
        selectButton.setText(activity.getString(R.string.manga_picked_summary, count, Formatter.formatShortFileSize(activity, size)));
        // The download button works only while at least one chapter is picked.
        downloadButton.setEnabled(count > 0);
    }

    public void setToggleState(boolean allChecked) {
        // Once every chapter is checked, the button offers to uncheck them all.
        toggleAllButton.setText(allChecked ? R.string.manga_pick_none : R.string.manga_pick_all);
    }

    public void showDownloadConfirmDialog(TbDialog.DialogClickListener ok, int count, long size) {
        // The dialog has no title, and its cancel button only closes it; whatever happens on
        // confirm is up to the caller's listener.
        DialogHelper.createConfirmDialog(activity.getPageContext(), null, activity.getString(R.string.manga_download_mobile_confirm,
                count, Formatter.formatShortFileSize(activity, size)), ok, new TbDialog.DialogClickListener() {
            @Override
            public void onClick(TbDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /** Shows the book's chapters, those already downloaded marked. */
    public void setResourceData(MangaOfflineResourceData resource) {
        // Without book info the title stays generic and no chapter is marked as downloaded, but
        // the chapter list is still shown.
        if (resource.getBookInfo() != null) {
            navigationBar.setTitleText(resource.getBookInfo().getTitle());
            // Chapters are marked before they reach the adapter, so the first draw already shows
            // which ones are downloaded.
            MangaDownloadListModel.markDownloadedChapters(resource.getBookInfo().getCartoonId(), resource.getChapterList());
        }
        adapter.setData(resource.getChapterList());
        refresh();
    }

    /** Shows the picks and the download's progress. */
    public void refresh() {
        updateSelection(adapter.isAllChecked(), adapter.getSelectedCount(), adapter.getSelectedSize());
        // A negative progress leaves the button's text as it was; updateSelection has only changed
        // whether it is enabled.
        if (adapter.getDownloadProgress() >= 0) {
            downloadButton.setText(activity.getString(R.string.manga_downloading, adapter.getDownloadProgress()));
        }
    }

    public void onChangeSkinType(int skinType) {
        navigationBar.onChangeSkinType(activity.getPageContext(), skinType);
    }
}
