// Stand-in for the payment SDK's cashier: no money moves here, so every order is answered unpaid.
package com.baidu.tbadk.pay;

import android.app.Activity;

import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tieba.R;

public class PayManager {
    private static final PayManager sInstance = new PayManager();

    public static PayManager getInstance() {
        return sInstance;
    }

    /** Takes the order and tells the user it was not paid; nothing is bought. */
    public void pay(PayConfig config, Activity activity) {
        UtilHelper.showToast(activity, activity.getString(R.string.pay_unpaid, config.getOrderName()));
    }
}
