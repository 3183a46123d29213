/*
 * Drives the confirmation of one order through PaymentConfirmModel and reacts to its two
 * callbacks. State is shared across those callbacks. info stays null until the first successful
 * load, and onClick does nothing while it is null. tdouBalance and tdouEnough come from the latest
 * load. password keeps the last entered password, so a payment retried with a verification code
 * sends the same one. onResume reloads the info while the balance is short, so a return from the
 * T-bean store can switch the screen to paying.
 */
package com.baidu.tieba.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.BuyTBeanActivityConfig;
import com.baidu.tbadk.core.atomData.PaymentConfirmActivityConfig;
import com.baidu.tieba.R;
import com.baidu.tieba.payment.data.PaymentConfirmInfoData;
import com.baidu.tieba.tbadkCore.data.PaymentConfirmRequestData;

/**
 * Confirms paying an order in T-beans: shows the goods, the price and whether the balance covers
 * it. Without enough T-beans the button opens the T-bean store; with enough it takes the payment
 * password and pays, through the verification page when the server asks for it.
 */
public class PaymentConfirmActivity extends BaseActivity<PaymentConfirmActivity> {
    /**
     * The request code used for PayVcodeActivity; onActivityResult acts only on replies carrying
     * it.
     */
    private static final int REQUEST_VCODE = 1;
    private PaymentConfirmRequestData requestData;
    private PaymentConfirmView confirmView;
    private PaymentConfirmModel model;
    private PaymentConfirmInfoData info;
    private long tdouBalance;
    private boolean tdouEnough;
    /**
     * Kept after the first payment attempt, because onActivityResult pays again with it plus the
     * returned code.
     */
    private String password;

    private final PaymentConfirmModel.Callback callback = new PaymentConfirmModel.Callback() {
        @Override
        public void onInfoLoaded(int error, String errorString, PaymentConfirmInfoData data, long balance) {
            hideLoadingView(confirmView.getContentView());
            // On error, info keeps its old value; after a failed first load it stays null and the
            // button does nothing.
            if (error != 0) {
                showToast(errorString);
                return;
            }
            // A reply without goods info counts as not enough. Example: balance 500 and price 300
            // give true; balance 120 gives false.
            boolean enough = data.getGoods_info() != null && balance >= data.getGoods_info().getTdou_num();
            // The first successful reply binds the whole view. Later replies only call
            // updateTdouBalance, and only when the balance has just become enough.
            if (info == null) {
                confirmView.bindData(data, enough);
            } else if (enough && !tdouEnough) {
                confirmView.updateTdouBalance(data.getGoods_info().getTdou_num());
            }
            info = data;
            tdouBalance = balance;
            tdouEnough = enough;
            // getParent() is null only while the password view is outside the layout, so it is
            // added at most once.
            if (enough && confirmView.getPasswordView().getParent() == null) {
                confirmView.getContentView().addView(confirmView.getPasswordView());
            }
        }

        @Override
        public void onPaid(int error, String errorString, int passwordLeft, String vcodeUrl) {
            // Re-enabled on every reply, because onClick and onActivityResult disable the button
            // while a payment is pending.
            confirmView.setConfirmEnabled(true);
            if (error == 0) {
                showToast(R.string.payment_paid);
                setResult(RESULT_OK);
                finish();
            } else if (error == PaymentConfirmModel.ERROR_VCODE) {
                Intent intent = new Intent(PaymentConfirmActivity.this, PayVcodeActivity.class);
                intent.putExtra(PayVcodeActivity.URL, vcodeUrl);
                startActivityForResult(intent, REQUEST_VCODE);
            } else if (error == PaymentConfirmModel.ERROR_PASSWORD) {
                // After a wrong password, the tries left are shown and the field is emptied for a
                // new entry.
                confirmView.updatePasswordError(passwordLeft);
                confirmView.clearPassword();
            } else {
                showToast(errorString);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData = (PaymentConfirmRequestData) getIntent().getSerializableExtra(PaymentConfirmActivityConfig.REQUEST_DATA);
        confirmView = new PaymentConfirmView(this, false);
        confirmView.getConfirmButton().setOnClickListener(this);
        model = new PaymentConfirmModel(getPageContext());
        model.setCallback(callback);
        // Hidden again in onInfoLoaded, whether the load succeeded or not.
        showLoadingView(confirmView.getContentView());
        model.loadInfo(requestData.getOrder_id());
    }

    /** Back from the T-bean store, the balance is asked again. */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a load has already succeeded with a short balance. For example, the
        // buyer was short, opened the store, and has now come back.
        if (info != null && !tdouEnough) {
            model.loadInfo(requestData.getOrder_id());
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        confirmView.onChangeSkinType(skinType);
    }

    @Override
    public void onClick(View v) {
        if (v != confirmView.getConfirmButton() || info == null) {
            return;
        }
        if (!tdouEnough) {
            // Opens the store for the shortfall: price 300 and balance 120 ask for 180.
            sendMessage(new CustomMessage<>(2002001, new BuyTBeanActivityConfig(this, info.getGoods_info().getTdou_num() - tdouBalance)));
            return;
        }
        password = confirmView.getPasswordText();
        // An empty password stops here without sending a request.
        if (StringUtils.isNull(password)) {
            showToast(R.string.payment_enter_password);
            return;
        }
        confirmView.setConfirmEnabled(false);
        model.pay(requestData.getOrder_id(), password, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled verification does nothing here; the button was already re-enabled in onPaid.
        if (requestCode == REQUEST_VCODE && resultCode == RESULT_OK && data != null) {
            confirmView.setConfirmEnabled(false);
            model.pay(requestData.getOrder_id(), password, data.getStringExtra(PayVcodeActivity.VCODE));
        }
    }
}
