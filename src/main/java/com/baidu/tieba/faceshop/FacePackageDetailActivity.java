/*
 * Loads the package through FacePackageDetailModel and redraws the action button after every
 * change. The changes are a load, a buy, a payment return and each download message. The model's
 * getPackageStatus code decides both what a tap does and whether the button is enabled. The
 * waiting and downloadFailed flags are set here and read back through that code. A buy goes out to
 * the payment page and returns through onActivityResult. A download is handed to
 * FaceDownloadManager, whose messages come back through downloadStateListener.
 */
package com.baidu.tieba.faceshop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.FacePackageDetailActivityConfig;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tieba.R;

/**
 * A face package's page (FacePackageDetailView): its button buys, downloads or shows the download
 * as the package's state says (FacePackageDetailModel); a long press on a face previews it until
 * the finger lifts; the help button shows how.
 */
public class FacePackageDetailActivity extends BaseActivity<FacePackageDetailActivity> implements AdapterView.OnItemLongClickListener {
    private FacePackageDetailView detailView;
    private FacePackageDetailModel model;
    /**
     * Created anew for each buy and download, so a field holds only the latest request.
     */
    private FaceBuyModel buyModel;
    private FacePackageDownloadModel downloadModel;
    /**
     * Order of the last buy sent to the payment page. It is non-null only from opening that page
     * until the return is handled.
     */
    private String orderId;

    /** Follows this package's download into the button. */
    private final CustomMessageListener downloadStateListener = new CustomMessageListener(FaceDownloadManager.CMD_DOWNLOAD_STATE) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            FaceDownloadManager.DownloadState state = (FaceDownloadManager.DownloadState) message.getData();
            // Messages for other packages are ignored, and so are messages that arrive before the
            // detail has loaded, because updateAction needs the loaded result.
            if (state.pid.equals(model.getPid()) && model.getPackageResult() != null) {
                // Status 2 is a failure, which makes getPackageStatus report 6 so the button
                // offers a retry. Any later message for the package clears the flag.
                model.setDownloadFailed(state.status == 2);
                // Status 0 is progress, so only the bar moves. Any other status (finished or
                // failed) redraws the button from the package's state.
                if (state.status == 0) {
                    detailView.updateDownloadProgress(state.total, state.now);
                } else {
                    updateAction();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailView = new FacePackageDetailView(getPageContext());
        detailView.setHeadVisible(getIntent().getBooleanExtra(FacePackageDetailActivityConfig.SHOW_HEAD, false));
        // Watches only for the finger lifting or the gesture being cancelled, to close the preview
        // that onItemLongClick opened. Returning false leaves clicks, scrolling and long presses
        // to the grid.
        detailView.getFaceGrid().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && detailView.isDynamicShowing()) {
                    detailView.hideDynamicFace();
                }
                return false;
            }
        });
        // The package id comes from the intent, and loadDetail posts it as pid.
        model = new FacePackageDetailModel(getIntent().getStringExtra(FacePackageDetailActivityConfig.PID));
        model.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                hideLoadingView(findViewById(R.id.root_detail));
                // null means the request failed, was cancelled or answered with a nonzero errno.
                // The page then stays without detail.
                if (data == null) {
                    showToast(R.string.neterror);
                    return;
                }
                detailView.setPackageDetail(model);
                updateAction();
            }
        });
        // Registered before the load starts. Messages arriving during the load are dropped by the
        // result check until the detail exists.
        registerListener(downloadStateListener);
        showLoadingView(findViewById(R.id.root_detail));
        model.loadDetail();
    }

    private void updateAction() {
        detailView.updateBuyStatus(model);
        // Code 0 means the package is already on the device. It is the only state that disables
        // the button and fixes its text. In every other state onClick decides what a tap does.
        boolean downloaded = model.getPackageStatus() == 0;
        detailView.getActionButton().setEnabled(!downloaded);
        if (downloaded) {
            detailView.showDownloadAction();
            detailView.getActionButton().setText(R.string.already_downloaded);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == detailView.getHelpButton()) {
            detailView.startDynamic();
        } else if (view == detailView.getActionButton() && LoginHelper.checkLogin(this)) {
            // Only 1 (buy) and 4 or 6 (download, or retry after a failure) act. Codes 2, 3 and 5
            // ignore the tap, and so does -1 before the detail loads.
            int status = model.getPackageStatus();
            if (status == 1) {
                buy();
            } else if (status == 4 || status == 6) {
                download();
            }
        }
    }

    private void buy() {
        // Waiting makes getPackageStatus return 3, so a second tap is ignored while the buy
        // request runs.
        model.setWaiting(true);
        updateAction();
        buyModel = new FaceBuyModel(this);
        buyModel.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                FaceBuyData buy = (FaceBuyData) data;
                // A clean answer whose buy status isn't 2 carries a payment page. Its order id is
                // kept for onActivityResult, and waiting stays true until that query answers.
                if (buy != null && buy.errno == 0 && buy.buy_info != null && buy.buy_info.buy_status != 2) {
                    orderId = buy.buy_info.order_id;
                    IntentConfig payPage = new IntentConfig(FacePackageDetailActivity.this);
                    payPage.getIntent().putExtra("tag_url", buy.buy_info.buy_url);
                    payPage.getIntent().putExtra("tag_hook_url", buy.buy_info.return_url);
                    payPage.getIntent().putExtra("tag_title", getString(R.string.buy_book));
                    sendMessage(new CustomMessage<>(2902013, payPage));
                    return;
                }
                // Any other answer ends the wait. A clean one reloads the detail so the server's
                // state sets the button; a failure shows the server's message or the network error
                // and redraws.
                model.setWaiting(false);
                if (buy != null && buy.errno == 0) {
                    model.loadDetail();
                } else {
                    showToast(buy != null && buy.usermsg != null ? buy.usermsg : getString(R.string.neterror));
                    updateAction();
                }
            }
        });
        buyModel.buyFace(model.getPid());
    }

    /** Back from the payment page: asks whether the order was paid, and reloads a paid package. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a buy that opened the payment page sets orderId, so returns from other pages do
        // nothing here.
        if (orderId == null) {
            return;
        }
        FaceBuyModel queryModel = new FaceBuyModel(this);
        queryModel.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                // Waiting ends whatever the answer. Only buy_result status 2 counts as paid, and
                // it reloads the detail so the button can move on to download.
                model.setWaiting(false);
                FaceBuyQueryData query = (FaceBuyQueryData) data;
                if (query != null && query.buy_result != null && query.buy_result.status == 2) {
                    showToast(R.string.face_buy_succeeded);
                    model.loadDetail();
                } else {
                    showToast(R.string.face_buy_unpaid);
                    updateAction();
                }
            }
        });
        queryModel.queryBuyResult(orderId);
        // Cleared as soon as the query is sent, so each order is asked about once.
        orderId = null;
    }

    private void download() {
        // A retry starts clean: getPackageStatus stops reporting 6 while the file's URL is
        // fetched.
        model.setDownloadFailed(false);
        downloadModel = new FacePackageDownloadModel(this);
        downloadModel.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                FacePackageDownloadData info = (FacePackageDownloadData) data;
                // The download starts only with a clean answer that has a URL. FaceDownloadManager
                // takes it over with the package's id and name, and its progress returns through
                // downloadStateListener.
                if (info != null && info.errno == 0 && info.pack_url != null) {
                    FaceDownloadManager.getInstance().download(model.getPid(), model.getPackageResult().faces_list.pname, info.pack_url);
                    updateAction();
                } else {
                    showToast(info != null && info.usermsg != null ? info.usermsg : getString(R.string.neterror));
                }
            }
        });
        downloadModel.loadDownloadInfo(model.getPid());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The face's on-screen rectangle tells the preview where to appear. Returning true
        // consumes the long press, so no item click follows it.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        detailView.showDynamicFace(position, rect, model.getPackageResult().faces_list);
        return true;
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        detailView.onChangeSkinType(skinType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes what the view opened and cancels the detail and download requests, so their
        // answers aren't applied to a closed page.
        detailView.dismissPopup();
        detailView.unregisterDynamic();
        model.cancelLoadData();
        if (downloadModel != null) {
            downloadModel.cancelLoadData();
        }
    }
}
