/*
 * Fills the cover page's chapter grid with one text cell per chapter, showing the chapter id with
 * a VIP or downloaded mark. The last read chapter gets a different background and text color.
 * findChapter and getChapter let callers look up chapters by id or by position.
 */
package com.baidu.tieba.manga.cover;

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

/** The cover's chapter grid: each chapter's number, marked when read last, VIP or downloaded. */
public class MangaChapterAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<MangaChapterDetailData> chapters = new ArrayList<>();
    /**
     * -1 matches no chapter until the last read chapter is set.
     */
    private int lastReadChapterId = -1;

    public MangaChapterAdapter(Context context) {
        this.context = context;
    }

    public void setChapters(ArrayList<MangaChapterDetailData> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    /**
     * Unlike setChapters, this does not refresh the grid by itself.
     */
    public void setLastReadChapterId(int lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public MangaChapterDetailData getChapter(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < chapters.size() ? chapters.get(position) : null;
    }

    public MangaChapterDetailData findChapter(int chapterId) {
        // This is a linear search by id that returns the first match, or null when no chapter has
        // that id.
        for (MangaChapterDetailData chapter : chapters) {
            if (chapter.getChapterId() == chapterId) {
                return chapter;
            }
        }
        return null;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the grid item layout's root must be a TextView.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.manga_chapter_grid_item, parent, false));
        MangaChapterDetailData chapter = chapters.get(position);
        String text = String.valueOf(chapter.getChapterId());
        // The VIP mark wins over the downloaded mark. For example, a VIP chapter 7 that is
        // downloaded still shows the VIP text with "7", and the downloaded mark appears only when
        // the download state is success.
        if (chapter.isChapterVip()) {
            text = context.getString(R.string.manga_chapter_vip, text);
        } else if (chapter.getDownStateType() == MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS) {
            text = context.getString(R.string.manga_chapter_downloaded, text);
        }
        cell.setText(text);
        // The last read chapter is found by comparing its id, not its position.
        boolean lastRead = chapter.getChapterId() == lastReadChapterId;
        SkinManager.setBackgroundResource(cell, lastRead ? R.drawable.manga_chapter_read_bg : R.drawable.manga_chapter_bg);
        SkinManager.setViewTextColor(cell, lastRead ? R.color.cp_cont_g : R.color.cp_cont_b);
        return cell;
    }
}
