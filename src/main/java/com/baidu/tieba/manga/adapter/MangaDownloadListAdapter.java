/*
 * Lists chapters for the download picker, where each chapter's down-select type decides whether it
 * is picked, unpicked or already downloaded. toggleAll and updateAllChecked keep allToggled in
 * step with the picks. The selected helpers give the count and the summed zip size of the picked
 * chapters. The progress value is only stored and read back through its setter and getter.
 */
package com.baidu.tieba.manga.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tieba.R;
import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters to pick for download: each with its size and whether it is picked (down-select 1)
 * or already downloaded (2, not pickable). The download's progress shows with the picked ones.
 */
public class MangaDownloadListAdapter extends BaseAdapter {
    private final Context context;
    private List<MangaChapterDetailData> chapters = new ArrayList<>();
    /**
     * Last select-all state computed by toggleAll or updateAllChecked; it is not recomputed when a
     * single pick changes.
     */
    private boolean allToggled;
    private int progress = -1;

    public MangaDownloadListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MangaChapterDetailData> chapters) {
        // The list is kept, not copied, so picks made here change the caller's chapter objects.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public MangaChapterDetailData getChapter(int position) {
        // Returns null for a position outside the list.
        return position >= 0 && position < chapters.size() ? chapters.get(position) : null;
    }

    public List<MangaChapterDetailData> getSelectedChapters() {
        List<MangaChapterDetailData> selected = new ArrayList<>();
        for (MangaChapterDetailData chapter : chapters) {
            if (chapter.getDownSelectType() == MangaChapterDetailData.DOWN_SELECT_TYPE_SELECT) {
                selected.add(chapter);
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        return getSelectedChapters().size();
    }

    public long getSelectedSize() {
        long size = 0;
        for (MangaChapterDetailData chapter : getSelectedChapters()) {
            // Sums the zip sizes in a long: two picked chapters of 3000 and 5000 bytes give 8000.
            size += chapter.getZipSize();
        }
        return size;
    }

    /** Whether every chapter not yet downloaded is picked (false when none is left). */
    public boolean isAllChecked() {
        boolean any = false;
        for (MangaChapterDetailData chapter : chapters) {
            // A single unpicked chapter returns false at once. Downloaded chapters are skipped, so
            // [downloaded, picked] gives true, while a list of only downloaded chapters, or an
            // empty one, gives false through any.
            if (chapter.getDownSelectType() == MangaChapterDetailData.DOWN_SELECT_TYPE_NORMAL) {
                return false;
            }
            any |= chapter.getDownSelectType() == MangaChapterDetailData.DOWN_SELECT_TYPE_SELECT;
        }
        return any;
    }

    /** Picks every chapter not yet downloaded, or, when all are picked, none. */
    public void toggleAll() {
        // Decided before the loop: if everything pickable is already picked, it becomes false and
        // all are unpicked, otherwise all are picked. Downloaded chapters never change, so a list
        // of only downloaded chapters sets allToggled true without changing anything.
        allToggled = !isAllChecked();
        for (MangaChapterDetailData chapter : chapters) {
            if (chapter.getDownSelectType() != MangaChapterDetailData.DOWN_SELECT_TYPE_HAS) {
                chapter.setDownSelectType(allToggled ? MangaChapterDetailData.DOWN_SELECT_TYPE_SELECT
                        : MangaChapterDetailData.DOWN_SELECT_TYPE_NORMAL);
            }
        }
    }

    public boolean isAllToggled() {
        return allToggled;
    }

    /** Brings the select-all state in line with the picks and returns it. */
    public boolean updateAllChecked() {
        // Call after a single pick changes so that allToggled matches the list again.
        allToggled = isAllChecked();
        return allToggled;
    }

    /** The running download's progress in percent (-1 before any). */
    public void setDownloadProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadProgress() {
        return progress;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.manga_download_list_item, parent, false);
        // Indexes directly, so position must lie within the list.
        MangaChapterDetailData chapter = chapters.get(position);
        String name = chapter.getChapterName();
        ((TextView) row.findViewById(R.id.chapter_name)).setText(chapter.isChapterVip() ? context.getString(R.string.manga_chapter_vip, name) : name);
        ((TextView) row.findViewById(R.id.chapter_size)).setText(Formatter.formatShortFileSize(context, chapter.getZipSize()));
        // Downloaded chapters show the done text, picked ones the picked text, and every other
        // type the not-picked text.
        int state = chapter.getDownSelectType() == MangaChapterDetailData.DOWN_SELECT_TYPE_HAS ? R.string.manga_state_done
                : chapter.getDownSelectType() == MangaChapterDetailData.DOWN_SELECT_TYPE_SELECT ? R.string.manga_picked : R.string.manga_not_picked;
        ((TextView) row.findViewById(R.id.chapter_state)).setText(state);
        return row;
    }
}
