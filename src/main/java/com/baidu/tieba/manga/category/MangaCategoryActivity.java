/*
 * Shows one cartoon category as a list with pull-to-refresh and load-more paging. It reads the
 * category id and name from the intent and builds the MangaCategoryModel. It wires the list's
 * refresh and scroll-to-bottom events to the model's first-page and next-page requests, then asks
 * for the first page. The model answers through its Callback, and the activity switches between
 * the list, a no-data view and the footer text based on the error code, whether anything has
 * loaded yet, and the has-more flag. hasLoaded and hasMoreData keep that state between callbacks.
 */
package com.baidu.tieba.manga.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.core.view.PullView;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tieba.R;

import java.util.ArrayList;

public class MangaCategoryActivity extends BaseActivity<MangaCategoryActivity> {
    private NoNetworkView noNetworkView;
    private LinearLayout categoryContainer;
    private int categoryId;
    private String categoryName;
    private NavigationBar navigationBar;
    private BdListView listView;
    private MangaCategoryModel categoryModel;
    private CategoryAdapter adapter;
    private TextView loadMoreView;

    private NoDataView mNoDataView;
    /**
     * Image size handed to NoDataViewFactory for the no-data picture.
     */
    private final int noDataImageSize = 140;
    /**
     * Passed to showLoadingView with the first request.
     */
    private final int loadingTimeout = 400;

    /**
     * Set once any result or onNoMoreData arrives. On error it decides between showing the no-data
     * view and keeping the current list.
     */
    private boolean hasLoaded = false;
    /**
     * Last has-more flag from onResult, used by onNoMoreData, which gets no flag of its own.
     */
    private boolean hasMoreData = false;

    private PullRefreshView mPullView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CategoryAdapter(getPageContext());
        Intent intent = getIntent();
        // A missing extra gives category id 0, which is passed to the model as is.
        categoryId = intent.getIntExtra("category_id", 0);
        categoryName = intent.getStringExtra("category_name");

        setContentView(R.layout.category_activity_layout);
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        navigationBar.setTitleText(categoryName);
        // initModel runs first so the model exists before anything can call it. initUI must come
        // before loadFirstPage, since the loading view is shown over categoryContainer.
        initModel();
        initUI();
        loadFirstPage();


        TiebaStatic.log("c11119");
    }

    private void initUI() {

        categoryContainer = (LinearLayout) findViewById(R.id.category_container);
        noNetworkView = (NoNetworkView) findViewById(R.id.view_no_network);
        listView = (BdListView) findViewById(R.id.category_list_view);
        listView.setAdapter(adapter);

        mPullView = new PullRefreshView(getPageContext());
        listView.setPullRefresh(mPullView);
        mPullView.setOnRefreshListener(new PullView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullRefresh) {
                // A refresh restarts from page 1; the model clears its list when that page arrives
                // with items.
                categoryModel.requestFirstPage();
            }
        });
        listView.setOnSrollToBottomListener(new BdListView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // If the model has no more pages, it calls onNoMoreData instead of sending a
                // request.
                categoryModel.requestNextPage();
            }
        });

        loadMoreView = (TextView) getLayoutInflater().inflate(R.layout.load_more_view, null);
        // The footer text shows the paging state and is rewritten in both callbacks.
        listView.addFooterView(loadMoreView);
    }

    private void loadFirstPage() {
        // hasLoaded is set only by callbacks, so no second initial request is sent once a response
        // has arrived.
        if (!hasLoaded) {
            categoryModel.requestFirstPage();
            showLoadingView(categoryContainer, true,loadingTimeout);
        }
    }

    private void initModel() {
        categoryModel = new MangaCategoryModel(getUniqueId(), categoryId);
        categoryModel.setListener(new MangaCategoryModel.Callback() {


            @Override
            public void onResult(int error, String errorMsg, ArrayList<CartoonItem> cartoonList, boolean hasMore) {
                // Saved so onNoMoreData can pick the footer text later.
                hasMoreData = hasMore;
                hideLoadingView(categoryContainer);
                listView.completePullRefresh();
                // On error the model passes back its list as it was before the request. Before the
                // first load the no-data view is shown; after it, the existing rows stay and only
                // the footer text changes.
                if (error != 0) {
                    showToast(errorMsg);
                    if (!hasLoaded) {
                        showNoDataView();
                    } else {
                        if (hasMore) {
                            // The model rolled its page back, so scrolling to the bottom asks for
                            // the failed page again.
                            loadMoreView.setText(R.string.load_more);
                        } else {
                            loadMoreView.setText(R.string.no_more_data);
                        }
                    }
                    hasLoaded = true;
                } else {
                    hasLoaded = true;
                    // The adapter always gets the model's whole accumulated list, not just the new
                    // page.
                    if (cartoonList != null && cartoonList.size() > 0) {
                        showListView();
                        if (hasMore) {
                            // With more pages, the footer reads as loading, because reaching the
                            // bottom sends the next request.
                            loadMoreView.setText(R.string.loading_more_now);
                        } else {
                            loadMoreView.setText(R.string.no_more_data);
                        }
                        adapter.setData(cartoonList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Reached when the model holds no items at all, for example when the very
                        // first page came back empty.
                        showNoDataView();
                    }
                }
            }

            @Override
            public void onNoMoreData() {
                // No response came here; the model refused the request locally, so the loading
                // view is hidden and hasLoaded is set directly.
                hasLoaded = true;
                hideLoadingView(categoryContainer);
                if (hasMoreData) {
                    loadMoreView.setText(R.string.load_more);
                } else {
                    loadMoreView.setText(R.string.no_more_data);
                }
            }
        });


    }

    private void showNoDataView() {
        int textId = R.string.no_data_text;
        // The no-data view is created once inside categoryContainer and then reused. Its text and
        // skin are applied again on every show.
        if (mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createNoDataView(getPageContext().getPageActivity(),
                    categoryContainer,
                    NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.NODATA, noDataImageSize),
                    NoDataViewFactory.TextOption.create(textId),
                    null);
        }
        mNoDataView.setTextOption(NoDataViewFactory.TextOption.create(textId));
        mNoDataView.onChangeSkinType(getPageContext(), TbadkCoreApplication.getInst().getSkinType());
        hideListView();
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        hideNoDataView();
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void hideListView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        // skin type 1 is night mode
        getLayoutMode().setNightMode(skinType == 1);
        getLayoutMode().onModeChanged(categoryContainer);
        navigationBar.onChangeSkinType(getPageContext(), skinType);
        noNetworkView.onChangeSkinType(getPageContext(), skinType);
        // Redraws the rows so they take on the new skin.
        adapter.notifyDataSetChanged();
        // loadMoreView is created in initUI; this skips footer styling while it is still null.
        if (loadMoreView != null){
            SkinManager.setViewTextColor( loadMoreView, R.color.cp_cont_c);
            SkinManager.setBackgroundColor( loadMoreView, R.color.cp_bg_line_d);
        }

    }

}
