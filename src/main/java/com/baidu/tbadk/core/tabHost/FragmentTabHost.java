/*
 * A vertical LinearLayout that makes its tab row in the constructor and its page area in
 * initViewPager. The calls have to come in order: setup hands over the FragmentManager, addTabSpec
 * adds each tab, and initViewPager adds every page hidden. Then setCurrentTab shows one page and
 * hides the rest in a single transaction.
 */
package com.baidu.tbadk.core.tabHost;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.tbadk.core.BaseFragment;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.mainTab.FragmentTabIndicator;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.List;

/** Tabs over a page: a row of tab titles, and the page of the tab shown under them. */
public class FragmentTabHost extends LinearLayout {
    /** A tab: its page and its title view. */
    public static class TabSpec {
        public Fragment fragment;
        public FragmentTabIndicator indicatorView;
    }

    /** The row of tab titles. */
    public static class FragmentTabWidget extends LinearLayout {
        public FragmentTabWidget(Context context) {
            super(context);
        }

        public void setBackGroundDrawableResId(int resId) {
            setBackgroundResource(resId);
        }
    }

    /**
     * A tab's position in this list is its index for setCurrentTab; nothing removes tabs, so
     * indices stay valid.
     */
    private final List<TabSpec> mTabs = new ArrayList<>();
    private final FragmentTabWidget mTabWidget;
    private FrameLayout mContent;
    private FragmentManager mFragmentManager;
    /**
     * -1 until the first setCurrentTab, so the first call with any valid index always runs.
     */
    private int mCurrentTab = -1;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabWidget = new FragmentTabWidget(context);
        addView(mTabWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setup(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setTabWidgetViewHeight(int height) {
        mTabWidget.getLayoutParams().height = height;
    }

    public FragmentTabWidget getFragmentTabWidget() {
        return mTabWidget;
    }

    public void addTabSpec(final TabSpec spec) {
        // The index is taken before the add, so the first tab gets 0, and each title's click
        // listener keeps its own index.
        final int index = mTabs.size();
        mTabs.add(spec);
        // Width 0 with weight 1 shares the row equally: with four tabs, each title takes a
        // quarter.
        mTabWidget.addView(spec.indicatorView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        spec.indicatorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
    }

    /** Makes the page area and puts every tab's page in it, hidden. */
    public void initViewPager() {
        mContent = new FrameLayout(getContext());
        mContent.setId(R.id.fragment_tab_host_content);
        // Height 0 with weight 1 gives the page area all the height the tab row leaves.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (TabSpec spec : mTabs) {
            // Each page is added and hidden in the same transaction, so none shows until
            // setCurrentTab picks one.
            transaction.add(mContent.getId(), spec.fragment);
            transaction.hide(spec.fragment);
        }
        transaction.commit();
        // Runs the transaction at once, so the pages exist before a following setCurrentTab shows
        // or hides them.
        mFragmentManager.executePendingTransactions();
    }

    public int getCurrentTabIndex() {
        return mCurrentTab;
    }

    public void setCurrentTab(int index) {
        // Repeating the current index, or giving one out of range, does nothing, so onPrimary is
        // not called again for the same tab.
        if (index == mCurrentTab || index < 0 || index >= mTabs.size()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            if (i == index) {
                transaction.show(mTabs.get(i).fragment);
            } else {
                transaction.hide(mTabs.get(i).fragment);
            }
            // Selection follows the shown page, so exactly one title is selected.
            mTabs.get(i).indicatorView.setSelected(i == index);
        }
        transaction.commit();
        mFragmentManager.executePendingTransactions();
        // Set only after the transaction has run; then the shown page, if a BaseFragment, is told
        // it became primary.
        mCurrentTab = index;
        if (mTabs.get(index).fragment instanceof BaseFragment) {
            ((BaseFragment) mTabs.get(index).fragment).onPrimary();
        }
    }

    /** Whether the tab row takes the theme's own look; this build has one look. */
    public void setNeedShowThemeStyle(boolean needShowThemeStyle) {
    }

    public void onChangeSkinType(int skinType) {
        for (TabSpec spec : mTabs) {
            // 0 means the title has no colour resource and keeps its current colour.
            if (spec.indicatorView.textColorResId != 0) {
                spec.indicatorView.setTextColor(getResources().getColorStateList(spec.indicatorView.textColorResId));
            }
            if (spec.fragment instanceof BaseFragment) {
                ((BaseFragment) spec.fragment).onChangeSkinType(skinType);
            }
        }
        SkinManager.setBackgroundColor(this, R.color.cp_bg_line_d, skinType);
    }
}
