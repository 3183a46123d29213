/*
 * Carries a payment request as an intent extra; being Serializable is what lets
 * PaymentConfirmActivity read it with getSerializableExtra. Of its values, that activity reads
 * only the order id, which it sends as the order_id parameter of both the confirmation info
 * request and the payment.
 */
package com.baidu.tieba.tbadkCore.data;

import java.io.Serializable;

/** What a payment is asked for: the order, its goods and its price in T-beans. */
public class PaymentConfirmRequestData implements Serializable {
    private long tdou_num;
    private long open_id;
    private String order_id;
    private int scene_id;
    private String goods_name;
    private String goods_pic;
    private String terminal;
    private int goods_num;
    private String goods_unit;
    /**
     * Stored as a long, while the goods duration parsed from the confirmation reply is an int.
     */
    private long goods_duration;
    private int goods_user_level;
    private int pay_type;

    public long getTdou_num() {
        return tdou_num;
    }

    public void setTdou_num(long tdou_num) {
        this.tdou_num = tdou_num;
    }

    public void setOpen_id(long open_id) {
        this.open_id = open_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public long getGoods_duration() {
        return goods_duration;
    }

    public void setGoods_duration(long goods_duration) {
        this.goods_duration = goods_duration;
    }

    public void setGoods_user_level(int goods_user_level) {
        this.goods_user_level = goods_user_level;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
