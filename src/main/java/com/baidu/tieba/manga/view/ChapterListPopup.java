/*
 * A popup list of chapters that fills the screen from the anchor's bottom edge downward. A tapped
 * chapter is passed to a listener, and taps on the edit button go to a second listener; the caller
 * sets both. The adapter is created here and filled through setData, and getAdapter exposes it to
 * callers.
 */
package com.baidu.tieba.manga.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tieba.R;
import com.baidu.tieba.manga.MangaBrowserActivity;
import com.baidu.tieba.manga.adapter.ChapterListAdapter;
import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.List;

/** The reader's chapter list, over the page below the top bar; a chapter tapped is opened. */
public class ChapterListPopup extends PopupWindow {
    public interface ChapterPageSelectListener {
        void onChapterSelected(int chapterId);
    }

    public interface ChapterListItemListener {
        void onEditClick(ChapterListPopup popup, View view);
    }

    private final ChapterListAdapter adapter;
    private final TextView editButton;
    private ChapterPageSelectListener selectListener;
    private ChapterListItemListener editListener;

    public ChapterListPopup(MangaBrowserActivity activity, View anchor) {
        // The height is the display height minus the anchor's bottom edge, for example 2000 − 160
        // = 1840. It is measured once here, so the anchor must already be laid out, or getBottom
        // is 0 and the popup covers the whole screen. The last argument makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.manga_chapter_list_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels - anchor.getBottom(), true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        View content = getContentView();
        adapter = new ChapterListAdapter(activity);
        ListView list = (ListView) content.findViewById(R.id.chapter_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, then the listener gets the adapter's row id, cast to
                // int, not the row position.
                dismiss();
                if (selectListener != null) {
                    selectListener.onChapterSelected((int) id);
                }
            }
        });
        editButton = (TextView) content.findViewById(R.id.chapter_list_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the edit button do nothing.
                if (editListener != null) {
                    editListener.onEditClick(ChapterListPopup.this, v);
                }
            }
        });
    }

    public void setData(List<MangaChapterDetailData> chapters, int currentChapterId) {
        adapter.setData(chapters, currentChapterId);
    }

    public void setOnChapterSelectListener(ChapterPageSelectListener listener) {
        selectListener = listener;
    }

    public void setOnEditClickListener(ChapterListItemListener listener) {
        editListener = listener;
    }

    public ChapterListAdapter getAdapter() {
        return adapter;
    }

    public void setEditMode(boolean editMode) {
        // Only the button's label changes here; the order of the list is left to the adapter and
        // the caller.
        editButton.setText(editMode ? R.string.reverse_sequence : R.string.positive_sequence);
    }
}
