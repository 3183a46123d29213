/*
 * Shows each chapter as one text row, reading the list given to setData. In edit mode getItem maps
 * positions from the end, so the same list shows newest first without being reordered. The row
 * whose id equals currentChapterId gets the link colour, and the others get the normal text
 * colour.
 */
package com.baidu.tieba.manga.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.ArrayList;
import java.util.List;

/** The reader's chapter list: oldest first, or newest first in edit mode; the chapter shown is marked. */
public class ChapterListAdapter extends BaseAdapter {
    private final Context context;
    private List<MangaChapterDetailData> chapters = new ArrayList<>();
    private int currentChapterId;
    private boolean editMode;

    public ChapterListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MangaChapterDetailData> chapters, int currentChapterId) {
        // The list is kept, not copied, so later changes the caller makes show on the next
        // refresh.
        this.chapters = chapters;
        this.currentChapterId = currentChapterId;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Only changes the position mapping used by getItem and getItemId; rows take the new order
        // when the list redraws.
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public MangaChapterDetailData getItem(int position) {
        // In edit mode positions count from the end: with 5 chapters, position 0 gives index 4 and
        // position 4 gives index 0.
        return chapters.get(editMode ? chapters.size() - 1 - position : position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getChapterId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.manga_text_item, parent, false));
        MangaChapterDetailData chapter = getItem(position);
        // A chapter without a name falls back to a numbered label built from its id; VIP chapters
        // then wrap that text in the VIP string.
        String name = chapter.getChapterName() != null ? chapter.getChapterName()
                : context.getString(R.string.manga_chapter_number, chapter.getChapterId());
        row.setText(chapter.isChapterVip() ? context.getString(R.string.manga_chapter_vip, name) : name);
        SkinManager.setViewTextColor(row, chapter.getChapterId() == currentChapterId ? R.color.cp_link_tip_a : R.color.cp_cont_b);
        return row;
    }
}
