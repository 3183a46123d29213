/*
 * Drives the download manager list over a private copy of the chapters, while the selection flags
 * live on the chapter objects themselves. Rows tag their check box and action button with the
 * position, so listeners set from outside look the chapter up with getChapterAt. Select mode shows
 * the check boxes and hides the action buttons. The id helpers turn the selection into the
 * chapters a pause or a start acts on, and removeSelectedItems drops them from the copy.
 */
package com.baidu.tieba.manga.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.tieba.R;
import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's downloaded and queued chapters: state, size and a pause or start button each; in
 * select mode each has a check box. Row views carry their position as tag.
 */
public class MangaDownloadControlAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Own copy of the list from setData; the chapter objects inside it are shared with the caller.
     */
    private List<MangaChapterDetailData> chapters = new ArrayList<>();
    private boolean selectMode;
    private View.OnClickListener checkListener;
    private View.OnClickListener actionListener;

    public MangaDownloadControlAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MangaChapterDetailData> chapters) {
        // Copying the list lets removeSelectedItems drop rows without touching the caller's list.
        // Selection flags set here still show on the caller's chapter objects.
        this.chapters = new ArrayList<>(chapters);
        notifyDataSetChanged();
    }

    public void setOnCheckClickListener(View.OnClickListener listener) {
        checkListener = listener;
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Entering or leaving select mode clears the selection. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectAll(false);
    }

    public MangaChapterDetailData getChapterAt(int position) {
        // Returns null for a position outside the list, such as -1 or the tag of a row whose
        // chapter was removed.
        return position >= 0 && position < chapters.size() ? chapters.get(position) : null;
    }

    public MangaChapterDetailData getChapterById(int chapterId) {
        // Linear scan that returns the first chapter with the id, or null.
        for (MangaChapterDetailData chapter : chapters) {
            if (chapter.getChapterId() == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    public List<MangaChapterDetailData> getSelectedItems() {
        // Built anew on each call, in list order; getSelectedCount builds it too, so counting
        // takes time linear in the list size.
        List<MangaChapterDetailData> selected = new ArrayList<>();
        for (MangaChapterDetailData chapter : chapters) {
            if (chapter.isControlSelect()) {
                selected.add(chapter);
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    /** The selected chapters not yet downloaded (those a pause applies to). */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (MangaChapterDetailData chapter : getSelectedItems()) {
            // Any selected chapter not in the success state counts, so waiting, loading, paused
            // and absent chapters all qualify.
            if (chapter.getDownStateType() != MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS) {
                ids.add(chapter.getChapterId());
            }
        }
        return ids;
    }

    /** The selected chapters that are stopped (those a start applies to). */
    public List<Integer> getPendingIds() {
        List<Integer> ids = new ArrayList<>();
        for (MangaChapterDetailData chapter : getSelectedItems()) {
            // Only paused or absent chapters count: with selected chapters that are waiting,
            // paused and done, only the paused one's id is returned.
            if (chapter.getDownStateType() == MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE
                    || chapter.getDownStateType() == MangaChapterDetailData.DOWN_STATE_TYPE_ABSENCE) {
                ids.add(chapter.getChapterId());
            }
        }
        return ids;
    }

    public void selectAll(boolean select) {
        for (MangaChapterDetailData chapter : chapters) {
            chapter.setControlSelect(select);
        }
    }

    public void removeSelectedItems() {
        // Removes the chapters from the adapter's copy only; the removed chapters keep their
        // selection flag.
        chapters.removeAll(getSelectedItems());
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapterAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.manga_download_control_item, parent, false);
        // Indexes directly, so position must lie within the list.
        MangaChapterDetailData chapter = chapters.get(position);
        CheckBox check = (CheckBox) row.findViewById(R.id.control_check);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(chapter.isControlSelect());
        // The tag holds the row's current position. The listener is set again on every bind
        // because row views are recycled.
        check.setTag(position);
        check.setOnClickListener(checkListener);
        ((TextView) row.findViewById(R.id.control_name)).setText(chapter.getChapterName());
        int state = chapter.getDownStateType();
        // Finished chapters show their full zip size, and the others show the bytes downloaded so
        // far.
        String size = Formatter.formatShortFileSize(context, state == MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS
                ? chapter.getZipSize() : chapter.getHasDownSize());
        ((TextView) row.findViewById(R.id.control_state)).setText(context.getString(stateText(state)) + " · " + size);
        TextView action = (TextView) row.findViewById(R.id.control_action);
        // The button is hidden in select mode and for finished chapters. It reads start for paused
        // or absent chapters and pause for any other state.
        action.setVisibility(selectMode || state == MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS ? View.GONE : View.VISIBLE);
        action.setText(state == MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE || state == MangaChapterDetailData.DOWN_STATE_TYPE_ABSENCE
                ? R.string.manga_start : R.string.manga_pause);
        action.setTag(position);
        action.setOnClickListener(actionListener);
        return row;
    }

    private static int stateText(int state) {
        // Waiting, loading and done have their own text; every other state, paused and absent
        // included, shows the paused text.
        switch (state) {
            case MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING:
                return R.string.manga_state_waiting;
            case MangaChapterDetailData.DOWN_STATE_TYPE_LOADING:
                return R.string.manga_state_loading;
            case MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS:
                return R.string.manga_state_done;
            default:
                return R.string.manga_state_paused;
        }
    }
}
