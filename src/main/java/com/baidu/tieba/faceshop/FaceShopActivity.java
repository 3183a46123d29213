/*
 * Keeps one growing FaceShopData whose pack_list backs the adapter: page 1 replaces it and later
 * pages append. The loading and hasMore flags stop the bottom-scroll from asking twice or past the
 * end. The server fields say what was bought. markDeviceState and the download listener overwrite
 * the device fields after each page, on every resume and on each download message. Sign-in and
 * payment results return through onActivityResult.
 */
package com.baidu.tieba.faceshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.ProxyAdkBaseActivity;
import com.baidu.tbadk.core.atomData.FacePackageDetailActivityConfig;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;

import java.util.ArrayList;

/**
 * The face shop: its packages page by page, each row in its state (FaceShopAdapter). A row opens
 * the package's page; signed out, a row's button asks to sign in (request 11003) and then acts;
 * back from the payment page (its answer carries tag_position) the order's result is asked for.
 */
public class FaceShopActivity extends ProxyAdkBaseActivity<FaceShopActivity> {
    private BdListView listView;
    private TextView footerView;
    private FaceShopAdapter adapter;
    private FaceShopModel model;
    private FaceBuyModel queryModel;
    /**
     * The adapter holds this same object, so changing pack_list needs only notifyDataSetChanged.
     */
    private final FaceShopData shopData = new FaceShopData();
    private boolean hasMore;
    private boolean loading;

    /** Follows every package download into the row of that package. */
    private final CustomMessageListener downloadStateListener = new CustomMessageListener(FaceDownloadManager.CMD_DOWNLOAD_STATE) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            FaceDownloadManager.DownloadState state = (FaceDownloadManager.DownloadState) message.getData();
            // Matched by pid as text because the message carries a string. Status 0 is running and
            // 1 is finished. A failure clears downloading but leaves downloaded as it was.
            for (FacePackageData data : shopData.pack_list) {
                if (String.valueOf(data.pid).equals(state.pid)) {
                    data.downloading = state.status == 0 ? 1 : 0;
                    data.downloadTotal = state.total;
                    data.downloadNow = state.now;
                    data.downloaded = state.status == 1 ? 1 : data.downloaded;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_shop_activity);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.setTitleText(R.string.face_shop);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        shopData.pack_list = new ArrayList<>();
        adapter = new FaceShopAdapter(this);
        adapter.setData(shopData);
        listView = (BdListView) findViewById(R.id.face_shop_list);
        // The footer can't be selected (false) and shows the paging state: loading, load more or
        // no more.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.load_more_view, listView, false);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, which are subtracted before asking the adapter.
                FacePackageData data = (FacePackageData) adapter.getItem(position - listView.getHeaderViewsCount());
                if (data != null) {
                    sendMessage(new CustomMessage<>(2002001, new FacePackageDetailActivityConfig(FaceShopActivity.this, String.valueOf(data.pid), false, "faceshop")));
                }
            }
        });
        listView.setOnSrollToBottomListener(new BdListView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // loading blocks a second request while one runs, and hasMore stops after the last
                // page. The next page is the model's current page plus one.
                if (hasMore && !loading) {
                    loadPage(model.getPage() + 1);
                }
            }
        });
        model = new FaceShopModel();
        model.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                // loading is cleared first, even on failure, so reaching the bottom again retries,
                // with the footer back to load more.
                loading = false;
                hideProgressBar();
                FaceShopData page = data instanceof FaceShopData && ((FaceShopData) data).errno == 0 ? (FaceShopData) data : null;
                if (page == null || page.pack_list == null) {
                    showToast(R.string.neterror);
                    footerView.setText(R.string.load_more);
                    return;
                }
                // Page 1 replaces the list and later pages append, so rows aren't duplicated when
                // the first page is loaded again.
                if (model.getPage() == 1) {
                    shopData.pack_list.clear();
                }
                shopData.pack_list.addAll(page.pack_list);
                // Only has_more equal to 1 means another page exists.
                hasMore = page.has_more == 1;
                footerView.setText(hasMore ? R.string.load_more : R.string.no_more_data);
                // Fresh server rows carry no device state, so the whole list is marked again.
                markDeviceState();
            }
        });
        registerListener(downloadStateListener);
        // The progress bar covers only the first load; later pages show their progress in the
        // footer.
        showProgressBar();
        loadPage(1);
    }

    private void loadPage(int page) {
        loading = true;
        footerView.setText(R.string.loading_more_now);
        model.loadPage(page);
    }

    /** Whether each package is on the device or downloading is the device's to say. */
    private void markDeviceState() {
        for (FacePackageData data : shopData.pack_list) {
            data.downloaded = MyEmotionGroupManager.getInstance().isPackageDownloaded(String.valueOf(data.pid)) ? 1 : 0;
            data.downloading = FaceDownloadManager.getInstance().isDownloading(String.valueOf(data.pid)) ? 1 : 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marked again on resume because the device state may have changed while another screen
        // was in front, such as a download finished on the package page.
        markDeviceState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 11003 returning RESULT_OK is a finished sign-in, so the adapter's selected row,
        // the one whose button was tapped, now gets its action.
        if (requestCode == 11003 && resultCode == RESULT_OK) {
            actOn(adapter.getSelectedPosition());
        } else if (intent != null && intent.hasExtra("tag_position")) {
            queryOrder(intent.getIntExtra("tag_position", -1));
        }
    }

    /** What a tap on the row's button does, once signed in. */
    private void actOn(int position) {
        FacePackageData data = (FacePackageData) adapter.getItem(position);
        // A row already on the device or downloading needs nothing.
        if (data == null || data.downloaded == 1 || data.downloading == 1) {
            return;
        }
        // Bought and downloadable downloads, free (not bought but downloadable) is obtained, and
        // not bought and not free is bought. buy_status 2 (in payment) does nothing. For example,
        // buy_status 0 with can_download 0 goes to buyPackage.
        if (data.buy_status == 1 && data.can_download == 1) {
            adapter.downloadPackage(position);
        } else if (data.buy_status == 0 && data.can_download == 1) {
            adapter.obtainFreePackage(position);
        } else if (data.buy_status == 0) {
            adapter.buyPackage(position);
        }
    }

    /** Asks whether the row's order was paid; a paid one makes the row downloadable. */
    private void queryOrder(int position) {
        final FacePackageData data = (FacePackageData) adapter.getItem(position);
        // Only a row whose orderId is set has an order to ask about.
        if (data == null || data.orderId == null) {
            return;
        }
        showProgressBar();
        queryModel = new FaceBuyModel(this);
        queryModel.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object result) {
                hideProgressBar();
                FaceBuyQueryData query = (FaceBuyQueryData) result;
                if (query != null && query.buy_result != null && query.buy_result.status == 2) {
                    // Marks the row bought and downloadable in place, so the next actOn downloads
                    // it without reloading the page.
                    data.buy_status = 1;
                    data.can_download = 1;
                    showToast(R.string.face_buy_succeeded);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(R.string.face_buy_unpaid);
                }
            }
        });
        queryModel.queryBuyResult(data.orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's own work and the page request, so neither updates the destroyed
        // list.
        adapter.onDestroy();
        model.cancelLoadData();
    }
}
