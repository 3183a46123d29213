/*
 * Fills the rows of a shelf tab from a list of MangaBookData; the tab's type decides both the
 * chapter line and where a tap leads. setData swaps the list without notifying, so the caller must
 * call notifyDataSetChanged afterwards. A null list shows as empty.
 */
package com.baidu.tieba.manga.shelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.MangaCoverActivityConfig;
import com.baidu.tbadk.core.atomData.MangaDownloadControlActivityConfig;
import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.ArrayList;

/**
 * The books of a shelf tab: cover, name, author, chapters and how far the reader got. A followed
 * book opens its cover page; a downloaded book opens its downloads, which read offline.
 */
public class MangaShelfAdapter extends BaseAdapter {
    private final TbPageContext<?> pageContext;
    /**
     * Compared with SigleShelfFragment.TYPE_DOWNLOAD; any other value is treated as a tab of
     * followed books.
     */
    private final int type;
    private ArrayList<MangaBookData> data = new ArrayList<>();

    public MangaShelfAdapter(TbPageContext<?> pageContext, int type) {
        this.pageContext = pageContext;
        this.type = type;
    }

    public void setData(ArrayList<MangaBookData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MangaBookData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, but every view below is rebound, including the click listener, so a
        // reused row never keeps the previous book.
        if (convertView == null) {
            convertView = LayoutInflater.from(pageContext.getPageActivity()).inflate(R.layout.manga_category_item, parent, false);
        }
        final MangaBookData book = getItem(position);
        TbImageView cover = (TbImageView) convertView.findViewById(R.id.cartoon_cover);
        cover.setDefaultResource(R.drawable.manga_cover_default);
        // The downloads tab shows the downloaded chapter count, and other tabs show the finished
        // or updated count. The read line names the last read chapter id only when it is above 0,
        // so null settings or the -1 MangaSettingsCache stores for an unread book give the
        // not-read text.
        cover.startLoad(book.coverUrl, 10, false);
        ((TextView) convertView.findViewById(R.id.cartoon_name)).setText(book.cartoonName);
        ((TextView) convertView.findViewById(R.id.cartoon_author)).setText(book.author);
        ((TextView) convertView.findViewById(R.id.cartoon_chapters)).setText(type == SigleShelfFragment.TYPE_DOWNLOAD
                ? pageContext.getPageActivity().getString(R.string.manga_downloaded_chapters, book.chapterNum)
                : pageContext.getPageActivity().getString(book.finished ? R.string.manga_finished_chapters : R.string.manga_updated_chapters, book.chapterNum));
        ((TextView) convertView.findViewById(R.id.cartoon_intro)).setText(book.cartoonSettings != null && book.cartoonSettings.currentReadChapterId > 0
                ? pageContext.getPageActivity().getString(R.string.manga_read_to, book.cartoonSettings.currentReadChapterId)
                : pageContext.getString(R.string.manga_not_read));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The downloads tab opens the download control page with cartoon id and name;
                // other tabs open the cover page by forum id, so a followed book needs forumId
                // set.
                pageContext.sendMessage(new CustomMessage<>(2002001, type == SigleShelfFragment.TYPE_DOWNLOAD
                        ? new MangaDownloadControlActivityConfig(pageContext.getPageActivity(), book.cartoonId, book.cartoonName)
                        : new MangaCoverActivityConfig(pageContext.getPageActivity(), book.forumId)));
            }
        });
        return convertView;
    }
}
