/*
 * A compound view for one background slot. It inflates its own layout, shows the picture, title
 * and label of a DressItemData, and routes taps to BackgroundController. The picture opens the
 * preview. The button either sets the background directly, when the button type is
 * BUTTON_TYPE_SET, or hands the type and URL to handleBackgroundAction. setController must come
 * before any tap, and bindData before the slot is shown.
 */
package com.baidu.tieba.themeCenter.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.ThemeActionCodes;

/**
 * One background in a row: its picture (a tap opens the preview), title, who may use it, and its
 * button: in use, use it, open membership or buy it.
 */
public class BackgroundItemView extends LinearLayout {
    private final TbImageView mImage;
    private final TextView mTitle;
    private final TextView mState;
    private final TextView mButton;
    private BackgroundController mController;
    private DressItemData mData;

    public BackgroundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children go straight into this vertical
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.background_item_view, this, true);
        mImage = (TbImageView) findViewById(R.id.background_item_image);
        // Shown until the example image loads.
        mImage.setDefaultResource(R.drawable.skin_preview_default);
        mTitle = (TextView) findViewById(R.id.background_item_title);
        mState = (TextView) findViewById(R.id.background_item_state);
        mButton = (TextView) findViewById(R.id.background_item_button);
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot with no controller ignores taps on the picture.
                if (mController != null) {
                    mController.openPreview(mData);
                }
            }
        });
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In-use items and slots cleared by hide ignore the tap. This list view passes
                // false as the last argument; the preview page passes true.
                if (mController == null || mData == null || mData.getInUse()) {
                    return;
                }
                if (mData.getButtonType() == ThemeActionCodes.BUTTON_TYPE_SET) {
                    mController.setBackground(mData, false);
                } else {
                    mController.handleBackgroundAction(mData.getButtonType(), mData.getButtonUrl(), mData, false);
                }
            }
        });
    }

    /** Replies to this view's requests go to the page with this tag; the controller carries it. */
    public void setListenerTag(BdUniqueId tag) {
    }

    public void setController(BackgroundController controller) {
        mController = controller;
    }

    public void bindData(DressItemData data) {
        mData = data;
        setVisibility(VISIBLE);
        mImage.startLoad(data.getExampleImgUrl(), 10, false);
        mTitle.setText(data.getTitle());
        mState.setText(data.getPropsStateImg());
        mButton.setText(buttonText(data));
        // Disabled while in use, which matches the in-use label from buttonText and the early
        // return in the click handler.
        mButton.setEnabled(!data.getInUse());
    }

    /**
     * Static and package-visible so the preview page labels its button the same way. In use wins
     * over any button type: in_use 1 with the buy type still gives background_in_use. Every type
     * other than open-member and buy, BUTTON_TYPE_SET included, falls to background_use.
     */
    static int buttonText(DressItemData data) {
        if (data.getInUse()) {
            return R.string.background_in_use;
        }
        return data.getButtonType() == ThemeActionCodes.BUTTON_TYPE_OPEN_MEMBER ? R.string.background_open_member
                : data.getButtonType() == ThemeActionCodes.BUTTON_TYPE_BUY ? R.string.background_buy : R.string.background_use;
    }

    /** An empty place in a row. */
    public void hide() {
        mData = null;
        // INVISIBLE keeps the slot's space in the row, so the other items keep their widths.
        // Clearing mData makes the button handler return early.
        setVisibility(INVISIBLE);
    }
}
