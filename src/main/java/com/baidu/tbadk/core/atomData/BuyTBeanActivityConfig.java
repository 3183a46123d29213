/*
 * Builds the store's intent: the constructor stores the missing amount as a long under TBEAN, and
 * setReferPageAndClickZone adds where the purchase began.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the T-bean store; tbean is the amount still missing (0 for none). */
public class BuyTBeanActivityConfig extends IntentConfig {
    public static final String TBEAN = "tbean";
    public static final String REFER_PAGE = "refer_page";
    public static final String CLICK_ZONE = "click_zone";

    public BuyTBeanActivityConfig(Context context, long tbean) {
        super(context);
        getIntent().putExtra(TBEAN, tbean);
    }

    /**
     * Call before the config is started; calling it again overwrites both extras.
     */
    public void setReferPageAndClickZone(String referPage, String clickZone) {
        getIntent().putExtra(REFER_PAGE, referPage);
        getIntent().putExtra(CLICK_ZONE, clickZone);
    }
}
