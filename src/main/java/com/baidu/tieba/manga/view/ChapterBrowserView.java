/*
 * Builds the manga reader screen on the activity's layout and keeps references to its bars, labels
 * and page list. Every clickable control, the status line included, sends its clicks to the
 * activity, which can match the clicked view against the getters here. bindChapter is called once
 * per chapter. It hides the error views, puts the chapter's pages into the private adapter,
 * scrolls to the top, and refreshes the title, page counter, bookmark and download labels. The
 * adapter's page list is the only shared state, and bindChapter and release replace it whole
 * rather than edit it.
 */
package com.baidu.tieba.manga.view;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.coreExtra.dialog.DialogHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.MangaBrowserActivity;
import com.baidu.tieba.manga.data.ChapterImage;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.model.MangaDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's screen: the chapter's pages in a list, a top bar (back, title, more: share,
 * download, report), a bottom bar (chapter list, bookmark, comments) and a status line (page,
 * battery, time) that shows or hides the bars.
 */
public class ChapterBrowserView {
    private final MangaBrowserActivity activity;
    private final BrowserListView listView;
    private final PageAdapter adapter = new PageAdapter();
    private final View loadingContainer;
    private final View topBar;
    private final View bottomBar;
    private final View morePanel;
    private final TextView titleView;
    private final TextView downloadButton;
    private final TextView collectButton;
    private final TextView progressView;
    private final TextView batteryView;
    private final TextView timeView;
    private NoDataView noDataView;

    public ChapterBrowserView(MangaBrowserActivity activity) {
        this.activity = activity;
        activity.setContentView(R.layout.manga_browser_layout);
        listView = (BrowserListView) activity.findViewById(R.id.browser_list);
        listView.setAdapter(adapter);
        loadingContainer = activity.findViewById(R.id.browser_loading);
        topBar = activity.findViewById(R.id.browser_top_bar);
        bottomBar = activity.findViewById(R.id.browser_bottom_bar);
        morePanel = activity.findViewById(R.id.browser_more_panel);
        titleView = (TextView) activity.findViewById(R.id.browser_title_text);
        downloadButton = (TextView) activity.findViewById(R.id.browser_download);
        collectButton = (TextView) activity.findViewById(R.id.browser_collect);
        progressView = (TextView) activity.findViewById(R.id.browser_progress);
        batteryView = (TextView) activity.findViewById(R.id.browser_battery);
        timeView = (TextView) activity.findViewById(R.id.browser_time);
        // The status line is in this list, so a tap on it reaches the activity's onClick like any
        // button; each id must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        int[] buttons = {R.id.browser_back, R.id.browser_more, R.id.browser_share, R.id.browser_download, R.id.browser_report,
                R.id.browser_chapter_list, R.id.browser_collect, R.id.browser_comment, R.id.browser_status_bar};
        for (int id : buttons) {
            activity.findViewById(id).setOnClickListener(activity);
        }
        // The clock is set once here and changes only when updateTime is called again.
        updateTime();
    }

    public BrowserListView getListView() {
        return listView;
    }

    public View getLoadingContainer() {
        return loadingContainer;
    }

    public View getAnchorView() {
        return topBar;
    }

    public View getBackButton() {
        return activity.findViewById(R.id.browser_back);
    }

    public View getMoreButton() {
        return activity.findViewById(R.id.browser_more);
    }

    public View getShareButton() {
        return activity.findViewById(R.id.browser_share);
    }

    public View getDownloadButton() {
        return downloadButton;
    }

    public View getReportButton() {
        return activity.findViewById(R.id.browser_report);
    }

    public View getChapterListButton() {
        return activity.findViewById(R.id.browser_chapter_list);
    }

    public View getCollectButton() {
        return collectButton;
    }

    public View getCommentButton() {
        return activity.findViewById(R.id.browser_comment);
    }

    public View getMenuToggleButton() {
        return activity.findViewById(R.id.browser_status_bar);
    }

    /** Shows a chapter's pages from the top, with its title, bookmark and download state. */
    public void bindChapter(MangaChapterDetailData chapter, int chapterId, long cartoonId) {
        // The no-data view exists only after showNoDataView has run, so it is still null for a
        // chapter that loads on the first try.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        setErrorState(false);
        // A chapter without an image list gets an empty list, so getCount and the size below never
        // see null.
        adapter.images = chapter.getImages() != null ? chapter.getImages() : new ArrayList<ChapterImage>();
        adapter.notifyDataSetChanged();
        // Without this the list keeps the previous chapter's scroll position.
        listView.setSelection(0);
        int total = adapter.images.size();
        // Math.min(1, total) is 1 for a chapter with pages and 0 for an empty one, so an empty
        // chapter reads as page 0 of 0 rather than 1 of 0.
        updateChapterTitle(chapter.getChapterName(), chapterId, Math.min(1, total), total);
        updateProgress(chapterId, Math.min(1, total), total);
        setCollected(chapter.isFavor());
        // The download label comes from the shared download manager, looked up by the book id and
        // the chapter.
        setDownloadState(MangaDownloadManager.getInstance().getDownloadState(cartoonId, chapter));
    }

    public void showNoDataView() {
        if (noDataView == null) {
            // The view is created inside the loading container only once; later calls only make it
            // visible again.
            noDataView = NoDataViewFactory.createNoDataView(activity, loadingContainer,
                    NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.NODATA, 140),
                    NoDataViewFactory.TextOption.create(R.string.data_load_error), null);
        }
        noDataView.setVisibility(View.VISIBLE);
    }

    /** In the error state the pages are hidden, leaving the no-data view and the bars. */
    public void setErrorState(boolean error) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the pages are
        // hidden.
        listView.setVisibility(error ? View.INVISIBLE : View.VISIBLE);
    }

    /** 2 downloading, 3 paused, 4 downloaded; anything else offers the download. */
    public void setDownloadState(int state) {
        int text = state == MangaChapterDetailData.DOWN_STATE_TYPE_LOADING ? R.string.manga_state_loading
                : state == MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE ? R.string.manga_state_paused
                : state == MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS ? R.string.manga_state_done : R.string.manga_download;
        downloadButton.setText(text);
    }

    public void setCollected(boolean collected) {
        collectButton.setText(collected ? R.string.manga_bookmarked : R.string.manga_bookmark);
    }

    /** The chapter list shows newest first while in edit mode. */
    public void setEditMode(boolean editMode) {
        getChapterListButton().setSelected(editMode);
    }

    public void setMenuVisible(boolean visible) {
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the bars also closes the more panel, so the panel is not left showing without its
        // top bar.
        if (!visible) {
            hideMorePanel();
        }
    }

    public void toggleMorePanel() {
        morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void hideMorePanel() {
        morePanel.setVisibility(View.GONE);
    }

    public void setBatteryLevel(int percent) {
        batteryView.setText(activity.getString(R.string.manga_battery, percent));
    }

    public void updateTime() {
        // A 24-hour clock with minutes, for example 21:05.
        timeView.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
    }

    public void updateChapterTitle(String name, int chapterId, int position, int total) {
        titleView.setText(activity.getString(R.string.browser_title, name, chapterId));
    }

    public void updateProgress(int chapterId, int position, int total) {
        // Math.min keeps the page number from passing the total: position 12 with a total of 10
        // shows page 10 of 10.
        progressView.setText(activity.getString(R.string.manga_page_progress, Math.min(position, total), total));
    }

    public TbDialog createConfirmDialog(TbPageContext<?> pageContext, String title, String message,
                                        TbDialog.DialogClickListener ok, TbDialog.DialogClickListener cancel) {
        return DialogHelper.createConfirmDialog(pageContext, title, message, ok, cancel);
    }

    /** Drops the pages shown. */
    public void release() {
        // An empty list replaces the current one instead of clearing it, so the chapter's own
        // image list is not emptied.
        adapter.images = new ArrayList<>();
        adapter.notifyDataSetChanged();
    }

    /** The pages, each as wide as the screen at its own proportions; a downloaded page comes from its file. */
    private class PageAdapter extends BaseAdapter {
        private List<ChapterImage> images = new ArrayList<>();

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ChapterImage getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; the cast assumes that every row this adapter returns is a
            // TbImageView.
            TbImageView page = convertView != null ? (TbImageView) convertView : new TbImageView(activity);
            ChapterImage image = getItem(position);
            // Before the list is laid out its width is 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
            // The page keeps its proportions at the chosen width: with width 1080 and an 800×1200
            // image the height is 1080×1200/800 = 1620. An image with no known width is drawn as a
            // square.
            int height = image.getWidth() > 0 ? width * image.getHeight() / image.getWidth() : width;
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            page.setScaleType(TbImageView.ScaleType.FIT_XY);
            page.setDefaultResource(R.drawable.manga_cover_default);
            // A local file path, when present, is used before the network URL.
            page.startLoad(image.getPathUrl() != null ? image.getPathUrl() : image.getImageUrl(), 17, false);
            return page;
        }
    }
}
