/*
 * A compact pay sheet that asks for the same member offer as MemberPayActivity and passes it to
 * CardBoxPayView. Confirm builds a pay configuration from the selected item and the sheet's title
 * and hands it to PayManager. Cancel, or a tap on the empty area around the sheet, closes the
 * activity.
 */
package com.baidu.tieba.memberCenter.memberpay;

import android.os.Bundle;
import android.view.View;

import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.pay.PayConfig;
import com.baidu.tbadk.pay.PayManager;
import com.baidu.tbadk.util.PageDialogHelper;

/** The compact member pay sheet: the primary section's items as chips, confirm pays the chosen one. */
public class CardBoxMemberPayActivity extends BaseActivity<CardBoxMemberPayActivity> {
    private CardBoxPayView mView;

    private final HttpMessageListener mPayInfoListener = new HttpMessageListener(MemberPayActivity.CMD_GET_PAY_INFO) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // On an error only a toast is shown and the view gets no data.
            if (message.hasError() || !(message instanceof MemberPayResponseMessage)) {
                showToast(message.getErrorString());
                return;
            }
            mView.bindData(((MemberPayResponseMessage) message).getPayData());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new CardBoxPayView(this);
        // The shared request task is registered before the request is sent, so the command can be
        // carried out.
        MemberPayActivity.registerTask();
        registerListener(mPayInfoListener);
        // The listener is registered before the request goes out, so the response cannot arrive
        // unheard.
        sendMessage(new HttpMessage(MemberPayActivity.CMD_GET_PAY_INFO));
    }

    /** Confirm pays the chosen item; cancel and the area outside the sheet close it. */
    @Override
    public void onClick(View v) {
        if (v == mView.getConfirmButton()) {
            MemberPayData.PayItem item = mView.getSelectedItem();
            // Without a selected item, confirm does nothing.
            if (item != null) {
                // The price is divided by 100 for the configuration, while the raw price is passed
                // as it is and also appears in the order name.
                PayConfig config = new PayConfig(1, "0", String.valueOf(item.productId), String.valueOf(item.price / 100),
                        String.valueOf(item.rawPrice), true, true, PageDialogHelper.PayForm.NOT_SET, null, null);
                config.setTitle(mView.getTitleText());
                config.setOrderName(mView.getTitleText() + getString(com.baidu.tieba.R.string.member_pay_order_price, String.valueOf(item.rawPrice)));
                config.setAutoPay(item.isAutoPay);
                config.paymentPosKey = mView.paymentPosKey;
                PayManager.getInstance().pay(config, this);
            }
        } else if (v == mView.getCancelButton() || v == mView.getEmptyView()) {
            finish();
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mView.onChangeSkinType(skinType);
    }
}
