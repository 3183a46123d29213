/*
 * Puts the request data into the intent under REQUEST_DATA, so PaymentConfirmRequestData has to be
 * a type that Intent.putExtra accepts.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tieba.tbadkCore.data.PaymentConfirmRequestData;

/** Opens the payment confirmation for an order. */
public class PaymentConfirmActivityConfig extends IntentConfig {
    public static final String REQUEST_DATA = "request_data";

    public PaymentConfirmActivityConfig(Context context, PaymentConfirmRequestData requestData) {
        super(context);
        getIntent().putExtra(REQUEST_DATA, requestData);
    }
}
