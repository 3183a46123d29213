/*
 * Builds a PullView whose content is a single centered TextView. PullView calls onStateChanged as
 * the pull, release and refresh go on, and this class swaps the text to match. Skin colors are
 * applied at construction and again whenever changeSkin is called.
 */
package com.baidu.tbadk.core.view;

import android.view.Gravity;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

/** The app's pull-to-refresh header: one line telling what pulling does now. */
public class PullRefreshView extends PullView {
    private final TextView mText;

    public PullRefreshView(TbPageContext<?> pageContext) {
        super(pageContext.getPageActivity());
        mText = new TextView(getContext());
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(14);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        // PullView's constructor sets no text, so the idle prompt is set here, once mText exists.
        onStateChanged(false, false);
        changeSkin(TbadkCoreApplication.getInst().getSkinType());
    }

    public void changeSkin(int skinType) {
        SkinManager.setViewTextColor(mText, R.color.cp_cont_d, skinType);
    }

    @Override
    protected void onStateChanged(boolean refreshing, boolean releaseToRefresh) {
        mText.setText(refreshing ? R.string.widget_refreshing
                : releaseToRefresh ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
    }
}
