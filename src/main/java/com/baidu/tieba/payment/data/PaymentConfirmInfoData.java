/*
 * Holds the confirmation reply as two nested trees, goods_info and order_info.cpath with its
 * member. Only parse sets the fields, and callers read them through getters. Absent objects leave
 * their branch null, and callers check each level. Absent strings read as empty and absent numbers
 * as 0, following the org.json opt methods.
 */
package com.baidu.tieba.payment.data;

import org.json.JSONObject;

/**
 * What the payment confirmation shows: the goods with their price in T-beans, and the order's
 * member privilege and reminder.
 */
public class PaymentConfirmInfoData {
    private GoodsInfo goods_info;
    private OrderInfo order_info;

    /** Reads the "data" object of the confirmation reply; parts it lacks stay null. */
    public static PaymentConfirmInfoData parse(JSONObject json) {
        PaymentConfirmInfoData data = new PaymentConfirmInfoData();
        JSONObject goods = json.optJSONObject("goods_info");
        if (goods != null) {
            data.goods_info = new GoodsInfo();
            data.goods_info.goods_pic = goods.optString("goods_pic");
            data.goods_info.goods_name = goods.optString("goods_name");
            data.goods_info.goods_unit = goods.optString("goods_unit");
            data.goods_info.goods_num = goods.optInt("goods_num");
            data.goods_info.goods_duration = goods.optInt("goods_duration");
            // The price in T-beans that PaymentConfirmActivity compares with the buyer's balance.
            data.goods_info.tdou_num = goods.optLong("tdou_num");
        }
        // order_info is created only when it contains a cpath object. An order_info without cpath
        // leaves getOrder_info() null.
        JSONObject cpath = json.optJSONObject("order_info") == null ? null : json.optJSONObject("order_info").optJSONObject("cpath");
        if (cpath != null) {
            data.order_info = new OrderInfo();
            data.order_info.cpath = new OrderInfo.Cpath();
            // Absent tip_exist or tip_days read as 0.
            data.order_info.cpath.tip_exist = cpath.optInt("tip_exist");
            data.order_info.cpath.tip_days = cpath.optInt("tip_days");
            JSONObject member = cpath.optJSONObject("member");
            // Without a member object, getMember() returns null while the cpath values are still
            // set.
            if (member != null) {
                data.order_info.cpath.member = new OrderInfo.Cpath.Member();
                data.order_info.cpath.member.icon = member.optString("icon");
                data.order_info.cpath.member.desc = member.optString("desc");
            }
        }
        return data;
    }

    public GoodsInfo getGoods_info() {
        return goods_info;
    }

    public OrderInfo getOrder_info() {
        return order_info;
    }

    /**
     * The goods of the order; all values come straight from the "goods_info" object.
     */
    public static class GoodsInfo {
        private String goods_pic;
        private String goods_name;
        private String goods_unit;
        private int goods_num;
        private int goods_duration;
        private long tdou_num;

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_unit() {
            return goods_unit;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public int getGoods_duration() {
            return goods_duration;
        }

        public long getTdou_num() {
            return tdou_num;
        }
    }

    /**
     * A wrapper whose only content is cpath; it exists only when cpath does.
     */
    public static class OrderInfo {
        private Cpath cpath;

        public Cpath getCpath() {
            return cpath;
        }

        public static class Cpath {
            private Member member;
            private int tip_exist;
            private int tip_days;

            public Member getMember() {
                return member;
            }

            public int getTip_exist() {
                return tip_exist;
            }

            public int getTip_days() {
                return tip_days;
            }

            public static class Member {
                private String icon;
                private String desc;

                public String getIcon() {
                    return icon;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
