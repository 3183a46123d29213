/*
 * Lists a category's books as rows showing cover, name, author, chapter count and introduction. It
 * recycles rows through a ViewHolder kept as the view's tag. Tapping a row sends message 2002001
 * with a cover page config built from the book's forum id.
 */
package com.baidu.tieba.manga.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.MangaCoverActivityConfig;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.ArrayList;

/** The books of a category: cover, name, author, chapters and introduction; a row opens the cover page. */
public class CategoryAdapter extends BaseAdapter {
    private final TbPageContext<?> pageContext;
    private ArrayList<CartoonItem> data = new ArrayList<>();

    public CategoryAdapter(TbPageContext<?> pageContext) {
        this.pageContext = pageContext;
    }

    public void setData(ArrayList<CartoonItem> data) {
        // The list is replaced without notifyDataSetChanged, so the caller must refresh the list
        // itself.
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public CartoonItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row finds its child views once and stores them in the holder; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(pageContext.getPageActivity()).inflate(R.layout.manga_category_item, parent, false);
            holder = new ViewHolder();
            holder.cover = (TbImageView) convertView.findViewById(R.id.cartoon_cover);
            holder.cover.setDefaultResource(R.drawable.manga_cover_default);
            holder.name = (TextView) convertView.findViewById(R.id.cartoon_name);
            holder.author = (TextView) convertView.findViewById(R.id.cartoon_author);
            holder.chapters = (TextView) convertView.findViewById(R.id.cartoon_chapters);
            holder.intro = (TextView) convertView.findViewById(R.id.cartoon_intro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CartoonItem item = getItem(position);
        holder.cover.startLoad(item.getCoverUrl(), 10, false);
        holder.name.setText(item.getName());
        holder.author.setText(item.getAuthor());
        // The same chapter count goes into either the finished text or the updated text, depending
        // on isFinished.
        holder.chapters.setText(item.isFinished()
                ? pageContext.getPageActivity().getString(R.string.manga_finished_chapters, item.getChapterNum())
                : pageContext.getPageActivity().getString(R.string.manga_updated_chapters, item.getChapterNum()));
        holder.intro.setText(item.getIntroduction());
        // A new listener is set on every bind, so a recycled row opens the book it now shows and
        // not the book it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageContext.sendMessage(new CustomMessage<>(2002001,
                        new MangaCoverActivityConfig(pageContext.getPageActivity(), item.getForumId())));
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TbImageView cover;
        TextView name;
        TextView author;
        TextView chapters;
        TextView intro;
    }
}
