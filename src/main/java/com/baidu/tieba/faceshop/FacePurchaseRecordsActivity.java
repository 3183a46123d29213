/*
 * Builds the records view, hooks pull-to-refresh and row taps, and loads the list once on create.
 * Every load, first or pulled, goes through FacePurchaseRecordsModel. Its callback either binds
 * the records or ends the refresh and shows the server's message or a network error. A tapped
 * record opens its package's page through the message bus, and the model's request is cancelled
 * when the page is destroyed.
 */
package com.baidu.tieba.faceshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.FacePackageDetailActivityConfig;
import com.baidu.tbadk.core.view.PullView;
import com.baidu.tieba.R;

/** The packages the signed-in account bought (FacePurchaseRecordsView), refreshed by a pull; a record opens its package. */
public class FacePurchaseRecordsActivity extends BaseActivity<FacePurchaseRecordsActivity> {
    private FacePurchaseRecordsView recordsView;
    private FacePurchaseRecordsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordsView = new FacePurchaseRecordsView(getPageContext());
        recordsView.setPullRefreshListener(new PullView.OnPullRefreshListener() {
            @Override
            public void onListPullRefresh(boolean isPullRefresh) {
                // A pull reloads the whole list, and the model cancels any load still running.
                model.loadRecords();
            }
        });
        recordsView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header views, so those are subtracted before asking
                // the adapter. Without an adapter the record is null and nothing opens.
                Object record = recordsView.getAdapter() == null ? null : recordsView.getAdapter().getItem(position - ((android.widget.ListView) parent).getHeaderViewsCount());
                if (record instanceof FacePurchasePackageData) {
                    sendMessage(new CustomMessage<>(2002001, new FacePackageDetailActivityConfig(FacePurchaseRecordsActivity.this,
                            String.valueOf(((FacePurchasePackageData) record).pid), false, "purchase_records")));
                }
            }
        });
        model = new FacePurchaseRecordsModel();
        model.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                FacePurchaseRecordsData records = (FacePurchaseRecordsData) data;
                // On failure the refresh is ended here and the list keeps the records it already
                // shows.
                if (records == null || records.errno != 0) {
                    recordsView.completeRefresh();
                    showToast(records != null && records.usermsg != null ? records.usermsg : getString(R.string.neterror));
                    return;
                }
                recordsView.bindRecords(records);
            }
        });
        model.loadRecords();
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        recordsView.onChangeSkinType(skinType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load still running, so no callback reaches the destroyed views.
        model.cancelLoadData();
    }
}
