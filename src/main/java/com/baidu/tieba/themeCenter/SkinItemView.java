/*
 * A list row that shows one theme and sends its three taps (row, button and delete) to a listener,
 * always with the theme bound last. bindData sets the text and picture and chooses whether the
 * button or delete shows, then draws the state. setProgress redraws the button from the
 * controller's stateOf, so it also reflects downloads started from other rows or pages.
 */
package com.baidu.tieba.themeCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

/** One theme row: its picture, title and size, its action button, and delete in edit mode. */
public class SkinItemView extends LinearLayout {
    public interface OnSkinActionListener {
        void onItemClick(SkinItemView itemView, SkinData skinData);

        void onProgressClick(SkinItemView itemView, SkinData skinData);

        void onDeleteClick(View view, SkinData skinData);
    }

    private final TbImageView mPreview;
    private final TextView mTitle;
    private final TextView mSize;
    private final SkinProgressView mProgress;
    private final TextView mDelete;
    private SkinData mSkinData;

    public SkinItemView(Context context, final OnSkinActionListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.skin_item_view, this, true);
        mPreview = (TbImageView) findViewById(R.id.skin_item_preview);
        mPreview.setDefaultResource(R.drawable.skin_preview_default);
        mTitle = (TextView) findViewById(R.id.skin_item_title);
        mSize = (TextView) findViewById(R.id.skin_item_size);
        mProgress = (SkinProgressView) findViewById(R.id.skin_item_progress);
        mDelete = (TextView) findViewById(R.id.skin_item_delete);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSkinData is null until bindData runs, so a tap before binding passes null.
                listener.onItemClick(SkinItemView.this, mSkinData);
            }
        });
        mProgress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProgressClick(SkinItemView.this, mSkinData);
            }
        });
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(v, mSkinData);
            }
        });
    }

    public SkinData getSkinData() {
        return mSkinData;
    }

    public void bindData(SkinData skin) {
        mSkinData = skin;
        mTitle.setText(skin.getTitle());
        mSize.setText(skin.getPackageSize());
        if (skin.getPreviewUrl() != null) {
            mPreview.startLoad(skin.getPreviewUrl(), 10, false);
        } else {
            // With no preview URL, the built-in night theme (-2) gets its own picture and every
            // other theme gets the default one.
            mPreview.setImageResource(skin.getId() == -2 ? R.drawable.skin_preview_night : R.drawable.skin_preview_default);
        }
        // Edit mode (7) shows delete only for themes with positive ids; the built-in ones can't be
        // deleted.
        mDelete.setVisibility(skin.getDisplayType() == 7 && skin.getId() > 0 ? VISIBLE : GONE);
        // The button is hidden in edit mode, so only delete can be tapped there.
        mProgress.setVisibility(skin.getDisplayType() == 7 ? GONE : VISIBLE);
        // Rebinding resets the fill to 0; a running download fills it again on its next report.
        setProgress(0f);
    }

    /** Shows the theme's state, with this download progress while it downloads. */
    public void setProgress(float progress) {
        mProgress.setSkinData(mSkinData);
        mProgress.updateProgress(SkinItemController.stateOf(mSkinData), progress, mSkinData.getRequiredLevel(), mSkinData.getActivityFinish(), 0);
    }
}
