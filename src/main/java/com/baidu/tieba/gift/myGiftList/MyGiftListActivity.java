/*
 * Pages through the gifts a user received. A pull refresh loads page 1. Reaching the bottom loads
 * the next page while the last answer said more exist. Each answer is fed into one MyGiftData,
 * which the view rebinds. A loading flag lets only one request run at a time, and currentPage
 * follows the page the server reports.
 */
package com.baidu.tieba.gift.myGiftList;

import android.os.Bundle;
import android.view.View;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.GiftTabActivityConfig;
import com.baidu.tbadk.core.view.PullView;

import tbclient.GetMyGift.DataRes;

/**
 * The gifts a user received, a page at a time: one's own list (user_id 0 or the signed-in
 * account) with its totals, or another user's with a way to send them a gift. user_type 1 ranks
 * the senders.
 */
public class MyGiftListActivity extends BaseActivity<MyGiftListActivity> {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String NAME_SHOW = "name_show";
    public static final String USER_TYPE = "user_type";

    public int userType;
    private long userId;
    private String userName;
    private String nameShow;
    private MyGiftListView giftListView;
    private MyGiftListModel model;
    private final MyGiftData giftData = new MyGiftData();
    /**
     * 0 until the first successful answer. While it is 0, a failure shows the refresh view instead
     * of a toast.
     */
    private int currentPage;
    /**
     * Set by load and cleared by every answer, success or failure, so a failed request does not
     * block later loads.
     */
    private boolean loading;

    private final View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the gift tab for the shown user with source "android_person_center", passing
            // both names.
            sendMessage(new CustomMessage<>(2002001, new GiftTabActivityConfig(MyGiftListActivity.this, userId, userName, nameShow, "android_person_center")));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra(USER_ID, 0);
        userName = getIntent().getStringExtra(USER_NAME);
        nameShow = getIntent().getStringExtra(NAME_SHOW);
        userType = getIntent().getIntExtra(USER_TYPE, 0);
        String account = TbadkCoreApplication.getCurrentAccount();
        // The host test runs before a userId of 0 is replaced by the account, so a missing user_id
        // counts as the host.
        boolean isHost = userId == 0 || String.valueOf(userId).equals(account);
        if (userId == 0) {
            // An account that is not a number falls back to 0.
            userId = NumberParser.parseLong(account, 0);
        }
        giftListView = new MyGiftListView(this, new BdListView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Only hasMore == 1 continues paging. Missing page info stops it.
                if (giftData.getPageInfo() != null && giftData.getPageInfo().hasMore == 1) {
                    load(currentPage + 1);
                }
            }
        }, isHost);
        giftListView.setPullRefreshListener(new PullView.OnPullRefreshListener() {
            @Override
            public void onListPullRefresh(boolean isPullRefresh) {
                // A pull always restarts from page 1, whatever page was shown.
                load(1);
            }
        });
        model = new MyGiftListModel(getPageContext());
        model.setCallback(new MyGiftListModel.Callback() {
            @Override
            public void onLoaded(int error, String errorString, DataRes data) {
                loading = false;
                giftListView.completePullRefresh();
                if (error != 0) {
                    if (currentPage == 0) {
                        giftListView.showRefreshView(errorString, true);
                    } else {
                        showToast(errorString);
                    }
                    return;
                }
                giftData.load(data);
                // Without page info the page is taken as 1, so the next scroll asks for page 2.
                currentPage = giftData.getPageInfo() != null ? giftData.getPageInfo().curPage : 1;
                giftListView.bindData(giftData);
            }
        });
        giftListView.startPullRefresh();
    }

    private void load(int pn) {
        // Calls made while a request is out are dropped, not queued. For example, a scroll to the
        // bottom during a pull refresh is ignored.
        if (!loading) {
            loading = true;
            model.load(userId, pn);
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        giftListView.onChangeSkinType(skinType);
    }

    public String getNameShow() {
        return nameShow;
    }

    public String getUserName() {
        return userName;
    }

    public View.OnClickListener getGiftClickListener() {
        return giftClickListener;
    }
}
