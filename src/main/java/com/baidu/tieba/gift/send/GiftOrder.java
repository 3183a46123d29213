/*
 * Carries one gift order from the place-order response to payment confirmation: populate copies a
 * DataRes into the fields, then toPaymentRequest builds a PaymentConfirmRequestData from part of
 * them. Until populate runs with a non-null response, every field keeps its Java default, so the
 * request would carry zeros and nulls.
 */
package com.baidu.tieba.gift.send;

import com.baidu.tieba.tbadkCore.data.PaymentConfirmRequestData;

import tbclient.PlaceOrder.DataRes;

public class GiftOrder {
    private long openId;
    private int sceneId;
    private int goodsUserLevel;
    private long goodsDuration;
    private int goodsNum;
    private String goodsName;
    private int payType;
    private long timeStamp;
    private long tbTimestamp;
    private String orderId;
    private int giftCount;
    private int terminal;
    private String goodsUnit;
    private long tdouNum;
    private long userId;
    private String goodsPic;
    private int goodsPrice;

    /**
     * A null response is ignored and the earlier values stay in place. Each boxed number is read
     * through intValue before it is stored, including those kept in long fields.
     */
    public void populate(DataRes dataRes) {
        if (dataRes != null) {
            this.timeStamp = dataRes.timestamp.intValue();
            this.goodsName = dataRes.goods_name;
            this.sceneId = dataRes.scene_id.intValue();
            this.goodsUserLevel = dataRes.goods_user_level.intValue();
            this.goodsDuration = dataRes.goods_duration.intValue();
            this.goodsPic = dataRes.goods_pic;
            this.terminal = dataRes.terminal.intValue();
            this.orderId = dataRes.order_id;
            this.goodsUnit = dataRes.goods_unit;
            this.tdouNum = dataRes.tdou_num.intValue();
            this.goodsPrice = dataRes.goods_price.intValue();
            this.goodsNum = dataRes.goods_num.intValue();
            this.payType = dataRes.pay_type.intValue();
            this.userId = dataRes.user_id;
            this.tbTimestamp = dataRes.tb_timestamp.intValue();
            this.openId = dataRes.open_id;
            this.giftCount = dataRes.gift_count.intValue();
        }
    }

    /**
     * Only the order, goods, scene, terminal and pay fields are copied. timeStamp, tbTimestamp,
     * giftCount, userId and goodsPrice are not used here. Each call builds a new request object.
     */
    public PaymentConfirmRequestData toPaymentRequest() {
        PaymentConfirmRequestData paymentConfirmRequestData = new PaymentConfirmRequestData();
        paymentConfirmRequestData.setTdou_num(this.tdouNum);
        paymentConfirmRequestData.setOpen_id(this.openId);
        paymentConfirmRequestData.setOrder_id(this.orderId);
        paymentConfirmRequestData.setScene_id(this.sceneId);
        paymentConfirmRequestData.setGoods_name(this.goodsName);
        paymentConfirmRequestData.setGoods_pic(this.goodsPic);
        // The request takes terminal as text, so the int becomes its decimal string; for example,
        // 2 becomes "2".
        paymentConfirmRequestData.setTerminal("" + this.terminal);
        paymentConfirmRequestData.setGoods_num(this.goodsNum);
        paymentConfirmRequestData.setGoods_unit(this.goodsUnit);
        paymentConfirmRequestData.setGoods_duration(this.goodsDuration);
        paymentConfirmRequestData.setGoods_user_level(this.goodsUserLevel);
        paymentConfirmRequestData.setPay_type(this.payType);
        return paymentConfirmRequestData;
    }

    public String getOrderId() {
        return this.orderId;
    }
}
