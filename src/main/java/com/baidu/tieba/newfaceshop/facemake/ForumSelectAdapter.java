/*
 * Lists forums as rows showing a name, an avatar and a checkbox, filled from BaInfo entries that
 * setData copies into the adapter's own list. Each row's ForumItemHolder compares its remembered
 * skin with the static skinType on every bind and reloads its text color and check drawable only
 * when they differ; setSkinType triggers that refresh by redrawing the list. The checked state is
 * only read from each BaInfo here, never changed.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.BarImageView;
import com.baidu.tbadk.data.BazhuInfoData;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.List;

public class ForumSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<BazhuInfoData.BaInfo> mDataList = new ArrayList();
    /**
     * Static, so every adapter instance and every holder compares against the same skin value.
     */
    private static int skinType = 3;

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    public ForumSelectAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ForumItemHolder forumItemHolder = null;
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.select_forum_item, null);
            forumItemHolder = new ForumItemHolder(view);
            view.setTag(forumItemHolder);
        } else {
            Object tag = view.getTag();
            if (tag instanceof ForumItemHolder) {
                forumItemHolder = (ForumItemHolder) tag;
            }
        }
        // A recycled view whose tag is not a holder is returned without being bound.
        if (forumItemHolder != null) {
            forumItemHolder.refreshSkin();
            forumItemHolder.bindInfo(this.mDataList.get(i));
        }
        return view;
    }

    public void setData(List<BazhuInfoData.BaInfo> list) {
        this.mDataList.clear();
        // Copies the entries into the adapter's own list, so later adds or removes on the caller's
        // list do not change what is shown; the list must not be null.
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setSkinType(int newSkinType) {
        // Redraws only when the skin changes, and the redraw lets each holder's refreshSkin see
        // the new value.
        if (skinType != newSkinType) {
            notifyDataSetChanged();
        }
        skinType = newSkinType;
    }

    public static class ForumItemHolder {
        public CheckBox checkBox;
        private Drawable checkDrawable;
        public BarImageView avatarView = null;
        public TextView nameView = null;
        public int mSkinType = 3;

        public ForumItemHolder(View view) {
            if (view != null) {
                this.nameView = (TextView) view.findViewById(R.id.forum_select_name);
                this.checkBox = (CheckBox) view.findViewById(R.id.forum_select_checkbox);
                this.avatarView = (BarImageView) view.findViewById(R.id.forum_select_avatar);
            }
        }

        public void bindInfo(BazhuInfoData.BaInfo baInfo) {
            if (baInfo != null) {
                this.nameView.setText(baInfo.forum_name);
                this.checkBox.setChecked(baInfo.isChecked);
                this.avatarView.startLoad(baInfo.forum_Avatar, 10, false);
                // Reapplies the drawable cached by refreshSkin on every bind, since the recycled
                // checkbox may hold an older one.
                this.checkBox.setButtonDrawable(this.checkDrawable);
            }
        }

        public void refreshSkin() {
            // Reloads resources only when this holder last drew with another skin, then records
            // the current skin so the next bind skips the work.
            if (ForumSelectAdapter.skinType != this.mSkinType) {
                SkinManager.setViewTextColor(this.nameView, R.color.card_box_chip_text);
                this.checkDrawable = SkinManager.getDrawable(R.drawable.btn_forum_select_check);
            }
            this.mSkinType = ForumSelectAdapter.skinType;
        }
    }
}
