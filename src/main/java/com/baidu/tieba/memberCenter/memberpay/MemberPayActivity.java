/*
 * The full member pay page. It reads where it was opened from in the intent, shows a loading view,
 * and asks for the offer with CMD_GET_PAY_INFO; the response, or null on error, goes to
 * MemberPayView. The radio group switches the section shown, and the pay button clicks the checked
 * item's row. registerTask defines the request and is shared with the card box sheet.
 */
package com.baidu.tieba.memberCenter.memberpay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.R;

/**
 * The member pay page: loads the offer for the signed-in user, switches between the two member
 * sections, and pays the chosen item through MemberPayView.
 */
public class MemberPayActivity extends BaseActivity<MemberPayActivity> implements RadioGroup.OnCheckedChangeListener {
    /**
     * One command id ties together the request task, this listener and the card box sheet's
     * listener.
     */
    public static final int CMD_GET_PAY_INFO = 1003403;
    private MemberPayView mView;
    private int mFrom;
    private String mReferPage;
    private String mClickZone;

    private final HttpMessageListener mPayInfoListener = new HttpMessageListener(CMD_GET_PAY_INFO) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // The loading view is hidden for any response, whether it succeeded or failed.
            hideLoadingView(findViewById(android.R.id.content));
            if (message.hasError() || !(message instanceof MemberPayResponseMessage)) {
                showToast(message.getErrorString());
                // On error the view is still refreshed, with null data.
                mView.setDataAndRefreshUI(null);
                return;
            }
            mView.setDataAndRefreshUI(((MemberPayResponseMessage) message).getPayData());
        }
    };

    /** The offer request, shared with the card box sheet. */
    static void registerTask() {
        // The response class decides the message type that the listeners check with instanceof.
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_GET_PAY_INFO, "c/e/member/getPayInfo");
        task.setResponsedClass(MemberPayResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mFrom = intent.getIntExtra(MemberPayActivityConfig.FROM, 0);
        mReferPage = intent.getStringExtra(MemberPayActivityConfig.REFER_PAGE);
        mClickZone = intent.getStringExtra(MemberPayActivityConfig.CLICK_ZONE);
        // The member type comes from the intent, or else from the current user's membership.
        int memberType = intent.getIntExtra(MemberPayActivityConfig.MEMBER_TYPE, TbadkCoreApplication.getCurrentMemberType());
        mView = new MemberPayView(this, memberType, false);
        registerTask();
        registerListener(mPayInfoListener);
        // The loading view is shown before the request and hidden in the listener.
        showLoadingView(findViewById(android.R.id.content));
        sendMessage(new HttpMessage(CMD_GET_PAY_INFO));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The primary option shows type 2; every other option shows type 1.
        mView.setShowType(checkedId == R.id.member_pay_primary_option ? 2 : 1);
    }

    /** The pay button pays the checked item; an agreement link shows the agreement. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.member_pay_button) {
            ViewGroup items = (ViewGroup) findViewById(R.id.member_pay_items);
            // The rows are scanned in order, and the first one whose buy button carries a checked
            // PayItem is used; if none is checked, nothing happens.
            for (int i = 0; i < items.getChildCount(); i++) {
                View button = items.getChildAt(i).findViewById(R.id.member_pay_item_buy);
                if (button != null && button.getTag() instanceof MemberPayData.PayItem
                        && ((MemberPayData.PayItem) button.getTag()).isChecked) {
                    // The whole row is clicked rather than its buy button.
                    items.getChildAt(i).performClick();
                    return;
                }
            }
        } else if (v instanceof android.widget.TextView) {
            new AlertDialog.Builder(this).setTitle(((android.widget.TextView) v).getText())
                    .setMessage(R.string.member_pay_agreement_text).setPositiveButton(R.string.confirm, null).show();
        }
    }

    /**
     * The source and referral details come from the intent, with 0 or null when they are missing.
     */
    public int getFrom() {
        return mFrom;
    }

    public String getPayReferSource() {
        return mReferPage;
    }

    public String getPayReferDetail() {
        return mClickZone;
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mView.onChangeSkinType(skinType);
    }
}
