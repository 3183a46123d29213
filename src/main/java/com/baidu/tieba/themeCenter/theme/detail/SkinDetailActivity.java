/*
 * Loads one theme by skin id and lets the user act on it. onCreate registers the detail command
 * with its path and JSON reply class, then load sends props_id. The listener parses SkinData, sets
 * whether the server version is newer than the local copy, adds the download state from
 * SkinItemController, and hands the result to the view. Taps go to the controller, whose progress
 * callbacks drive the view.
 */
package com.baidu.tieba.themeCenter.theme.detail;

import android.os.Bundle;
import android.view.View;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.SkinDetailActivityConfig;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.themeCenter.SkinData;
import com.baidu.tieba.themeCenter.SkinItemController;

import org.json.JSONObject;

/** A theme's detail page: loads the theme from the server and downloads or uses it. */
public class SkinDetailActivity extends BaseActivity<SkinDetailActivity> {
    public static final int CMD_GET_SKIN_DETAIL = 1003404;
    private SkinDetailView mView;
    private SkinItemController mController;
    private SkinData mSkinData;
    private int mSkinId;

    private final HttpMessageListener mDetailListener = new HttpMessageListener(CMD_GET_SKIN_DETAIL) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // null on an error or on a reply of any other class.
            JSONObject data = message.hasError() || !(message instanceof JsonHttpResponsedMessage) ? null
                    : ((JsonHttpResponsedMessage) message).getJson().optJSONObject("data");
            // The toast comes only on an error; the view is still given the null SkinData below.
            if (message.hasError()) {
                showToast(message.getErrorString());
            }
            mSkinData = data == null ? null : SkinData.parse(data);
            if (mSkinData != null) {
                int localVersion = SkinItemController.localVersion(mSkinData.getId());
                // With local version 2 and server version 3 this sets 1; with local 3 it sets 0. A
                // local version below zero always gives 0.
                mSkinData.setUpdateState(localVersion >= 0 && localVersion < mSkinData.getVersion() ? 1 : 0);
                mSkinData.setDownloadState(SkinItemController.stateOf(mSkinData));
            }
            mView.setSkinData(mSkinData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkinId = getIntent().getIntExtra(SkinDetailActivityConfig.SKIN_ID, 0);
        mView = new SkinDetailView(this);
        mController = new SkinItemController(getPageContext());
        mController.setOnSkinChangedListener(new SkinItemController.OnSkinChangedListener() {
            @Override
            public void onSkinChanged(SkinData skin, float progress) {
                // The state is worked out again from the skin on every callback.
                mView.setProgress(SkinItemController.stateOf(skin), progress);
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSkinData != null) {
                    // Ignored until a reply has produced skin data.
                    mController.handleProgressClick(null, mSkinData);
                }
            }
        });
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_GET_SKIN_DETAIL, "c/e/theme/getSkinDetail");
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
        registerListener(mDetailListener);
        load();
    }

    private void load() {
        HttpMessage message = new HttpMessage(CMD_GET_SKIN_DETAIL);
        message.addParam("props_id", mSkinId);
        sendMessage(message);
    }

    @Override
    protected void onNetRefreshButtonClicked() {
        load();
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mView.onChangeSkinType();
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity's own teardown.
        mController.onDestroy();
        super.onDestroy();
    }
}
