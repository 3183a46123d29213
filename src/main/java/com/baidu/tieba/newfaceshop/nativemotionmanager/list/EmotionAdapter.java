/*
 * Adapter that shows each EmotionPackageData in a list as one SingleThreadEmotionHorizontalView
 * row. It keeps the caller's list by reference, so a caller that edits that list and then calls
 * notifyDataSetChanged sees the change. Each row view stores an EmotionHolder in its tag, so a
 * recycled view is re-bound without being rebuilt.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.adp.widget.ListView.ListViewHolderBase;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.newfaceshop.nativemotionmanager.view.SingleThreadEmotionHorizontalView;

import java.util.List;

public class EmotionAdapter extends BaseAdapter {
    private List<EmotionPackageData> packages;
    private TbPageContext mPageContext = null;

    public EmotionAdapter(List<EmotionPackageData> list, TbPageContext tbPageContext) {
        // The list is stored, not copied. SingleController fills this same instance in place.
        this.packages = list;
        this.mPageContext = tbPageContext;
    }

    @Override
    public int getCount() {
        return this.packages.size();
    }

    @Override
    public Object getItem(int i) {
        return this.packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so a row's id changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmotionHolder emotionHolder;
        if (view == null) {
            View singleThreadEmotionHorizontalView = new SingleThreadEmotionHorizontalView(this.mPageContext);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height set by the content.
            singleThreadEmotionHorizontalView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            emotionHolder = new EmotionHolder(singleThreadEmotionHorizontalView);
            singleThreadEmotionHorizontalView.setTag(emotionHolder);
            view = singleThreadEmotionHorizontalView;
        } else {
            emotionHolder = (EmotionHolder) view.getTag();
        }
        emotionHolder.setData(this.packages.get(i));
        return view;
    }

    public static class EmotionHolder extends ListViewHolderBase.ListViewHolderBaseItem {
        private SingleThreadEmotionHorizontalView view;

        public EmotionHolder(View view) {
            super(view);
            this.view = (SingleThreadEmotionHorizontalView) view;
        }

        public void setData(EmotionPackageData emotionPackageData) {
            // If the data is null, the row keeps whatever it showed before.
            if (this.view != null && emotionPackageData != null) {
                this.view.setData(emotionPackageData);
            }
        }
    }
}
