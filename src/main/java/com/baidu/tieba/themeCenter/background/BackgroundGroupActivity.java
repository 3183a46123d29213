/*
 * Loads the background groups with one HTTP request and hands them to the view. onCreate registers
 * the request tasks before any listener or send, shows a loading view and sends the first request.
 * The retry button and the set listener's callback both call load again.
 */
package com.baidu.tieba.themeCenter.background;

import android.os.Bundle;

import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tieba.themeCenter.dressCenter.DressCenterInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The backgrounds by group, the first few of each; the footer opens the list of all. */
public class BackgroundGroupActivity extends BaseActivity<BackgroundGroupActivity> {
    private BackgroundGroupView mView;

    private final HttpMessageListener mGroupsListener = new HttpMessageListener(BackgroundRequests.CMD_GROUPS) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // The loading view is hidden on both success and failure.
            hideLoadingView(mView.getRootView());
            JSONObject data = BackgroundRequests.data(message);
            // With no data, the error is shown and the view is still updated, with null info and
            // no groups.
            if (data == null) {
                showToast(message.getErrorString());
                mView.updateGroups(null, null, true);
                return;
            }
            List<BackgroundGroupData> groups = new ArrayList<>();
            JSONArray list = data.optJSONArray("groups");
            // A missing groups array gives an empty list.
            for (int i = 0; list != null && i < list.length(); i++) {
                groups.add(BackgroundGroupData.parse(list.optJSONObject(i)));
            }
            mView.showContent();
            // The dress centre info and the groups reach the view together, after the content is
            // shown.
            mView.updateGroups(DressCenterInfo.parse(data.optJSONObject("dress_center")), groups, true);
        }
    };

    /**
     * The set listener's callback runs load, which fetches the groups again.
     */
    private final HttpMessageListener mSetListener = BackgroundRequests.setListener(this, new Runnable() {
        @Override
        public void run() {
            load();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first send, so the request has a task to handle it.
        BackgroundRequests.registerTasks();
        BackgroundController controller = new BackgroundController(getPageContext(), getUniqueId());
        controller.setFrom(1);
        mView = new BackgroundGroupView(this, controller);
        mView.hideContent();
        registerListener(mGroupsListener);
        registerListener(mSetListener);
        showLoadingView(mView.getRootView());
        load();
    }

    private void load() {
        sendMessage(new HttpMessage(BackgroundRequests.CMD_GROUPS));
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
}
