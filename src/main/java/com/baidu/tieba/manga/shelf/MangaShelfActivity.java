/*
 * Shows the bookshelf screen: a back-button navigation bar, a no-network view and a
 * FragmentTabHost with two SigleShelfFragment tabs. The first tab shows followed books and the
 * second shows downloaded books. onCreate sets the layout and navigation bar, then calls initTabs.
 * initTabs binds the host to the fragment manager and adds both tabs in order. It then builds the
 * pager and selects tab 0. onChangeSkinType re-themes the bar, the tab host and the no-network
 * view.
 */
package com.baidu.tieba.manga.shelf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;

import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.tabHost.FragmentTabHost;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.mainTab.FragmentTabIndicator;
import com.baidu.tbadk.mainTab.TabItemInfo;
import com.baidu.tieba.R;

public class MangaShelfActivity extends BaseFragmentActivity {
    /**
     * Tab 0; its model fetches shelf pages from the server.
     */
    private SigleShelfFragment attentionFragment;
    /**
     * Tab 1; its model reads books from MangaDownloadManager instead of the network.
     */
    private SigleShelfFragment downloadFragment;
    private NavigationBar navigationBar;
    private FragmentTabHost tabHost;
    private NoNetworkView noNetworkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shelf_activity_layout);
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        navigationBar.setTitleText(R.string.my_bookrack);
        noNetworkView = (NoNetworkView) findViewById(R.id.view_no_network);
        initTabs();
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.records_tab_host);
        // Runs before any tab is added, so every addTabSpec call works on a host that is already
        // bound.
        tabHost.setup(this.getSupportFragmentManager());
        tabHost.setTabWidgetViewHeight((int) getResources().getDimension(R.dimen.ds80));
        attentionFragment = new SigleShelfFragment();
        // The type must be set before the fragment is attached, because its onCreate copies the
        // type into its model only once.
        attentionFragment.setType(SigleShelfFragment.TYPE_ATTENTION);
        TabItemInfo tabInfo = new TabItemInfo();
        tabInfo.fragment = attentionFragment;
        tabInfo.textResId = R.string.shelf_attention_tab_title;
        addTab(tabInfo, createTabIndicator(getPageContext().getPageActivity()), null);
        downloadFragment = new SigleShelfFragment();
        downloadFragment.setType(SigleShelfFragment.TYPE_DOWNLOAD);
        tabInfo = new TabItemInfo();
        tabInfo.fragment = downloadFragment;
        tabInfo.textResId = R.string.shelf_download_tab_title;
        addTab(tabInfo, createTabIndicator(getPageContext().getPageActivity()), null);

        // Runs only after both addTab calls, so the pager covers the whole tab list.
        tabHost.initViewPager();
        // The order of the addTab calls fixes the indices: 0 is the followed tab and 1 is the
        // downloaded tab.
        tabHost.setCurrentTab(0);

    }

    private FragmentTabIndicator createTabIndicator(Context context) {
        return (FragmentTabIndicator) LayoutInflater.from(context)
                .inflate(R.layout.fragmenttabindicator, null);
    }

    /**
     * A null itemData adds nothing. A non-empty content replaces the label taken from textResId;
     * both callers pass null, so the labels come from the resources.
     */
    private void addTab(TabItemInfo itemData, FragmentTabIndicator indicatorView, String content) {
        if (itemData != null) {
            FragmentTabHost.TabSpec tabSpec = new FragmentTabHost.TabSpec();
            tabSpec.fragment = itemData.fragment;
            indicatorView.setText(itemData.textResId);
            if (!TextUtils.isEmpty(content)) {
                indicatorView.setText(content);
            }
            // getDimension already returns pixels scaled for the screen, so the unit is
            // COMPLEX_UNIT_PX and not a scaled unit.
            indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ds32));
            indicatorView.textColorResId = R.color.s_actionbar_text_color;
            tabSpec.indicatorView = indicatorView;
            tabHost.addTabSpec(tabSpec);
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        navigationBar.onChangeSkinType(getPageContext(), skinType);
        // Theme styling is switched off and the widget background is cleared before the host
        // applies the new skin.
        tabHost.setNeedShowThemeStyle(false);
        tabHost.getFragmentTabWidget().setBackGroundDrawableResId(0);
        tabHost.onChangeSkinType(skinType);
        noNetworkView.onChangeSkinType(getPageContext(), skinType);
    }
}
