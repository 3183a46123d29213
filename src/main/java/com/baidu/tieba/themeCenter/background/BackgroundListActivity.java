/*
 * Pages through all backgrounds. load(pn) sends a list request with pn and rn, and mListListener
 * folds the reply into mItems: page 1 replaces the list, and later pages are appended. The reply
 * commits mLoadingPn as mPn only on success, so a failed next-page request is asked again from the
 * same page on the next scroll. Setting a background reloads page 1 through the shared set
 * listener, which refreshes the in-use marks.
 */
package com.baidu.tieba.themeCenter.background;

import android.os.Bundle;

import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tieba.themeCenter.dressCenter.DressCenterInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** All backgrounds, page by page: pull to reload, scroll down for more, set or buy one. */
public class BackgroundListActivity extends BaseActivity<BackgroundListActivity> {
    private static final int PAGE_SIZE = 12;
    /**
     * Items from every page loaded so far; cleared only when a page-1 reply succeeds.
     */
    private final List<DressItemData> mItems = new ArrayList<>();
    private BackgroundListView mView;
    private DressCenterInfo mInfo;
    /**
     * The last page that loaded, 0 before the first success.
     */
    private int mPn;
    private int mLoadingPn;
    private boolean mHasMore;
    /**
     * Stops scroll-to-bottom from stacking requests; pull-refresh and the retry button do not
     * check it.
     */
    private boolean mLoading;

    private final HttpMessageListener mListListener = new HttpMessageListener(BackgroundRequests.CMD_LIST) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Cleared before parsing, so a failed reply also ends the loading state.
            mLoading = false;
            mView.finishRefresh();
            JSONObject data = BackgroundRequests.data(message);
            if (data == null) {
                showToast(message.getErrorString());
            } else {
                // Clearing here and not in load keeps the old list on screen until a refresh
                // succeeds.
                if (mLoadingPn == 1) {
                    mItems.clear();
                }
                mPn = mLoadingPn;
                JSONArray props = data.optJSONArray("props");
                for (int i = 0; props != null && i < props.length(); i++) {
                    mItems.add(DressItemData.parse(props.optJSONObject(i)));
                }
                // has_more 1 allows another page; any other value, or a missing key, ends paging.
                mHasMore = data.optInt("has_more") == 1;
                mInfo = DressCenterInfo.parse(data.optJSONObject("dress_center"));
            }
            // Runs on failure too, redrawing the previous items. mInfo stays null until a first
            // success.
            mView.updateList(mInfo, mItems, !mHasMore);
        }
    };

    private final HttpMessageListener mSetListener = BackgroundRequests.setListener(this, new Runnable() {
        @Override
        public void run() {
            load(1);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundRequests.registerTasks();
        BackgroundController controller = new BackgroundController(getPageContext(), getUniqueId());
        // The preview page takes its from value from its intent instead.
        controller.setFrom(0);
        mView = new BackgroundListView(this, controller);
        mView.setListeners(new BdListView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                if (mHasMore && !mLoading) {
                    // After page 2 has loaded, the next scroll asks for page 3 with rn 12.
                    load(mPn + 1);
                }
            }
        }, new PullRefreshView.OnPullRefreshListener() {
            @Override
            public void onListPullRefresh(boolean fromUser) {
                load(1);
            }
        });
        registerListener(mListListener);
        registerListener(mSetListener);
        load(1);
    }

    private void load(int pn) {
        mLoading = true;
        mLoadingPn = pn;
        HttpMessage message = new HttpMessage(BackgroundRequests.CMD_LIST);
        message.addParam("pn", pn);
        message.addParam("rn", PAGE_SIZE);
        sendMessage(message);
    }

    @Override
    protected void onNetRefreshButtonClicked() {
        load(1);
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mView.onChangeSkinType();
    }
}
