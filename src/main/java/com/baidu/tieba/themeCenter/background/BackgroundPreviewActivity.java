/*
 * Shows one background, chosen by the props id in the intent. load sends a preview request, and
 * mPreviewListener fills the title, preview view, description and button from the parsed
 * DressItemData. The button is made visible only once data arrives. It follows the same rules as a
 * list slot but passes true to the controller. A successful set request reloads this same item, so
 * the button turns to the in-use label.
 */
package com.baidu.tieba.themeCenter.background;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.PersonalBackgroundPreviewActivityConfig;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.ThemeActionCodes;

import org.json.JSONObject;

/** A background as the user's page would show it, with its description and its button. */
public class BackgroundPreviewActivity extends BaseActivity<BackgroundPreviewActivity> {
    private BackgroundPreviewView mPreviewView;
    private BackgroundController mController;
    private NavigationBar mNavigationBar;
    private TextView mDescription;
    private TextView mButton;
    private DressItemData mData;
    /**
     * 0 when the intent carries no id; it is sent as it is.
     */
    private int mPropsId;

    private final HttpMessageListener mPreviewListener = new HttpMessageListener(BackgroundRequests.CMD_PREVIEW) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            JSONObject data = BackgroundRequests.data(message);
            // On failure only a toast appears, and whatever was shown before stays.
            if (data == null) {
                showToast(message.getErrorString());
                return;
            }
            mData = DressItemData.parse(data.optJSONObject("props"));
            mNavigationBar.setTitleText(mData.getTitle());
            mPreviewView.bindData(mData);
            mDescription.setText(mData.getDescription());
            // Uses the list slot's labelling so both pages agree.
            mButton.setText(BackgroundItemView.buttonText(mData));
            mButton.setEnabled(!mData.getInUse());
            mButton.setVisibility(View.VISIBLE);
        }
    };

    private final HttpMessageListener mSetListener = BackgroundRequests.setListener(this, new Runnable() {
        @Override
        public void run() {
            load();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_preview_activity);
        BackgroundRequests.registerTasks();
        mPropsId = getIntent().getIntExtra(PersonalBackgroundPreviewActivityConfig.PROPS_ID, 0);
        mController = new BackgroundController(getPageContext(), getUniqueId());
        // -1 when the intent carries no from value.
        mController.setFrom(getIntent().getIntExtra(PersonalBackgroundPreviewActivityConfig.FROM, -1));
        mNavigationBar = (NavigationBar) findViewById(R.id.background_preview_navigation_bar);
        mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        mPreviewView = new BackgroundPreviewView(this);
        ((ViewGroup) findViewById(R.id.background_preview_container)).addView(mPreviewView.getRootView(), 0);
        mDescription = (TextView) findViewById(R.id.background_preview_description);
        mButton = (TextView) findViewById(R.id.background_preview_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is null until the first reply, so an early tap does nothing.
                if (mData == null || mData.getInUse()) {
                    return;
                }
                if (mData.getButtonType() == ThemeActionCodes.BUTTON_TYPE_SET) {
                    // true here, where the list's slots pass false.
                    mController.setBackground(mData, true);
                } else {
                    mController.handleBackgroundAction(mData.getButtonType(), mData.getButtonUrl(), mData, true);
                }
            }
        });
        registerListener(mPreviewListener);
        registerListener(mSetListener);
        load();
    }

    private void load() {
        HttpMessage message = new HttpMessage(BackgroundRequests.CMD_PREVIEW);
        message.addParam("props_id", mPropsId);
        sendMessage(message);
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mNavigationBar.onChangeSkinType(getPageContext(), skinType);
        mPreviewView.onChangeSkinType();
    }
}
