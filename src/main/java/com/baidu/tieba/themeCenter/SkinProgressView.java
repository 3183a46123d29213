/*
 * A text button that picks its label from the theme's state and, while a download runs, paints a
 * fill from the left edge in proportion to progress under the text. updateProgress stores the
 * state and progress for onDraw and chooses the text and background. The price and update flag
 * come from the theme given to setSkinData, so that call should come first.
 */
package com.baidu.tieba.themeCenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;

/**
 * A theme's action button: it says what a tap does (download, buy, open membership, update, use)
 * or that the theme is in use, and fills up while the theme downloads.
 */
public class SkinProgressView extends TextView {
    private final Paint mFillPaint = new Paint();
    private SkinData mSkinData;
    private boolean mDetailPage;
    private int mState;
    private float mProgress;

    public SkinProgressView(Context context) {
        this(context, null);
    }

    public SkinProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        mFillPaint.setColor(getResources().getColor(R.color.skin_progress_fill, null));
    }

    public void setFontSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Downloads report to the controller's listener here; the tag is not needed. */
    public void setListenerTag(BdUniqueId tag) {
    }

    /** The detail page's button is wide and says which members a theme is for. */
    public void setSkinDetailPage(boolean detailPage) {
        mDetailPage = detailPage;
    }

    public void setSkinData(SkinData skinData) {
        mSkinData = skinData;
    }

    /** Shows the state (SkinData.STATE_*) with the download progress (0..1) of the theme set last. */
    public void updateProgress(int state, float progress, int requiredLevel, int activityFinish, int style) {
        mState = state;
        // Kept for onDraw; the invalidate below makes the view draw again with it.
        mProgress = progress;
        Context context = getContext();
        String text;
        if (state == SkinData.STATE_DOWNLOADING) {
            // Shown as a rounded percentage, so 0.456 shows 46.
            text = context.getString(R.string.skin_downloading, Math.round(progress * 100));
        } else if (state == SkinData.STATE_IN_USE) {
            text = context.getString(R.string.skin_in_use);
        } else if (state == SkinData.STATE_DOWNLOADED) {
            text = context.getString(mSkinData != null && mSkinData.getUpdateState() == 1 ? R.string.skin_update : R.string.skin_use);
        } else if (activityFinish == 1) {
            text = context.getString(R.string.skin_activity_finished);
        } else if (requiredLevel > TbadkCoreApplication.getCurrentMemberType()) {
            // The detail page names the level (2 for super members, any other value for members);
            // rows use a short label.
            text = context.getString(mDetailPage ? (requiredLevel == 2 ? R.string.skin_for_super_members : R.string.skin_for_members) : R.string.skin_members);
        } else if (mSkinData != null && mSkinData.getPrice() > 0) {
            // The price is stored in fen and shown in yuan, so 1990 is passed as 19.9.
            text = context.getString(R.string.skin_buy, mSkinData.getPrice() / 100f);
        } else {
            text = context.getString(R.string.skin_download);
        }
        setText(text);
        // The off background marks a button whose tap does nothing: the theme is in use, or its
        // event has ended.
        setBackgroundResource(state == SkinData.STATE_IN_USE || (state == SkinData.STATE_NONE && activityFinish == 1)
                ? R.drawable.skin_progress_bg_off : R.drawable.skin_progress_bg);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == SkinData.STATE_DOWNLOADING) {
            // The fill is width times progress, so 200 px at 0.25 fills 50 px; it is drawn before
            // super so the text stays on top.
            canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mFillPaint);
        }
        super.onDraw(canvas);
    }
}
