/*
 * A value holder built once per payment. The constructor stores the order's identity, prices and
 * origin without checks. A few optional settings are set afterwards through setters or the public
 * paymentPosKey.
 */
package com.baidu.tbadk.pay;

import com.baidu.tbadk.util.PageDialogHelper;

/** One order handed to the cashier: the product, its prices in the shop's units, and where it came from. */
public class PayConfig {
    public final int payType;
    public final String isLeft;
    public final String propsId;
    public final String money;
    public final String propsMon;
    public final boolean isClose;
    public final boolean isFromCardBox;
    public final PageDialogHelper.PayForm payForm;
    public final String referPage;
    public final String clickZone;
    /**
     * The only public field that stays writable; it starts empty rather than null.
     */
    public String paymentPosKey = "";
    private String mTitle;
    private String mOrderName;
    private int mAutoPay;

    /**
     * All strings are stored as given and may be null; the prices stay strings and are not parsed
     * here.
     */
    public PayConfig(int payType, String isLeft, String propsId, String money, String propsMon, boolean isClose,
                     boolean isFromCardBox, PageDialogHelper.PayForm payForm, String referPage, String clickZone) {
        this.payType = payType;
        this.isLeft = isLeft;
        this.propsId = propsId;
        this.money = money;
        this.propsMon = propsMon;
        this.isClose = isClose;
        this.isFromCardBox = isFromCardBox;
        this.payForm = payForm;
        this.referPage = referPage;
        this.clickZone = clickZone;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getOrderName() {
        return mOrderName;
    }

    public void setOrderName(String orderName) {
        mOrderName = orderName;
    }

    public void setAutoPay(int autoPay) {
        mAutoPay = autoPay;
    }
}
