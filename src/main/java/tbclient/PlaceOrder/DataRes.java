/*
 * Holds the reply to a gift order as an immutable Wire message with seventeen scalar fields at
 * tags 1 to 17, describing the goods, the price and the values the payment step reads. It is
 * filled only through the nested Builder. build(withDefaults) runs the private constructor, which
 * copies each builder field and, when withDefaults is true, swaps every null for its DEFAULT_
 * constant, so a defaulted reply never has a null field. Builder(DataRes) copies a message's
 * fields back so a reply can be edited and rebuilt.
 */
package tbclient.PlaceOrder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The order placed: its goods, price in T-beans and what the payment needs.
 */
public final class DataRes extends Message {
    /**
     * Each DEFAULT_ constant is read only by the withDefaults branch. The numeric ones are all 0,
     * so after build(true) a zero price, count or id cannot be told apart from a field the builder
     * never set.
     */
    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_GOODS_NAME = "";
    public static final String DEFAULT_GOODS_PIC = "";
    public static final Integer DEFAULT_GOODS_NUM = Integer.valueOf(0);
    public static final String DEFAULT_GOODS_UNIT = "";
    public static final Integer DEFAULT_GOODS_DURATION = Integer.valueOf(0);
    public static final Integer DEFAULT_GOODS_USER_LEVEL = Integer.valueOf(0);
    public static final Integer DEFAULT_GOODS_PRICE = Integer.valueOf(0);
    public static final Long DEFAULT_TDOU_NUM = Long.valueOf(0L);
    public static final Integer DEFAULT_SCENE_ID = Integer.valueOf(0);
    public static final Integer DEFAULT_TERMINAL = Integer.valueOf(0);
    public static final Integer DEFAULT_PAY_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_OPEN_ID = Long.valueOf(0L);
    public static final Long DEFAULT_USER_ID = Long.valueOf(0L);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final Long DEFAULT_TB_TIMESTAMP = Long.valueOf(0L);
    public static final Integer DEFAULT_GIFT_COUNT = Integer.valueOf(0);

    /**
     * Tags 1 to 17 run in field order and identify each value in the encoded bytes; renumbering or
     * reusing one breaks decoding by the other side.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String order_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String goods_name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String goods_pic;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer goods_num;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String goods_unit;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer goods_duration;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer goods_user_level;
    /**
     * goods_price is INT32 and held as an Integer, while tdou_num at tag 9 is INT64 and held as a
     * Long. The two are not the same width: tdou_num can hold values above 2147483647 that
     * goods_price cannot.
     */
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer goods_price;
    @ProtoField(tag = 9, type = Datatype.INT64)
    public final Long tdou_num;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer scene_id;
    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer terminal;
    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer pay_type;
    /**
     * open_id, user_id, timestamp and tb_timestamp are all INT64 and held as Long.
     */
    @ProtoField(tag = 13, type = Datatype.INT64)
    public final Long open_id;
    @ProtoField(tag = 14, type = Datatype.INT64)
    public final Long user_id;
    @ProtoField(tag = 15, type = Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 16, type = Datatype.INT64)
    public final Long tb_timestamp;
    /**
     * gift_count is INT32 and held as an Integer, separate from goods_num at tag 4.
     */
    @ProtoField(tag = 17, type = Datatype.INT32)
    public final Integer gift_count;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        // Each of the seventeen null checks is independent, so any mix of set and unset fields is
        // accepted. The order of the checks does not matter because no field depends on another.
        if (withDefaults) {
            if (builder.order_id == null) {
                this.order_id = DEFAULT_ORDER_ID;
            } else {
                this.order_id = builder.order_id;
            }
            if (builder.goods_name == null) {
                this.goods_name = DEFAULT_GOODS_NAME;
            } else {
                this.goods_name = builder.goods_name;
            }
            if (builder.goods_pic == null) {
                this.goods_pic = DEFAULT_GOODS_PIC;
            } else {
                this.goods_pic = builder.goods_pic;
            }
            // For example, a builder with only goods_num = 1, goods_price = 500 and tdou_num = 500
            // set builds with defaults to those values plus gift_count 0, user_id 0, timestamp 0
            // and tb_timestamp 0, with the DEFAULT_ strings for order_id, goods_name, goods_pic
            // and goods_unit.
            if (builder.goods_num == null) {
                this.goods_num = DEFAULT_GOODS_NUM;
            } else {
                this.goods_num = builder.goods_num;
            }
            if (builder.goods_unit == null) {
                this.goods_unit = DEFAULT_GOODS_UNIT;
            } else {
                this.goods_unit = builder.goods_unit;
            }
            if (builder.goods_duration == null) {
                this.goods_duration = DEFAULT_GOODS_DURATION;
            } else {
                this.goods_duration = builder.goods_duration;
            }
            if (builder.goods_user_level == null) {
                this.goods_user_level = DEFAULT_GOODS_USER_LEVEL;
            } else {
                this.goods_user_level = builder.goods_user_level;
            }
            if (builder.goods_price == null) {
                this.goods_price = DEFAULT_GOODS_PRICE;
            } else {
                this.goods_price = builder.goods_price;
            }
            if (builder.tdou_num == null) {
                this.tdou_num = DEFAULT_TDOU_NUM;
            } else {
                this.tdou_num = builder.tdou_num;
            }
            if (builder.scene_id == null) {
                this.scene_id = DEFAULT_SCENE_ID;
            } else {
                this.scene_id = builder.scene_id;
            }
            if (builder.terminal == null) {
                this.terminal = DEFAULT_TERMINAL;
            } else {
                this.terminal = builder.terminal;
            }
            if (builder.pay_type == null) {
                this.pay_type = DEFAULT_PAY_TYPE;
            } else {
                this.pay_type = builder.pay_type;
            }
            if (builder.open_id == null) {
                this.open_id = DEFAULT_OPEN_ID;
            } else {
                this.open_id = builder.open_id;
            }
            if (builder.user_id == null) {
                this.user_id = DEFAULT_USER_ID;
            } else {
                this.user_id = builder.user_id;
            }
            if (builder.timestamp == null) {
                this.timestamp = DEFAULT_TIMESTAMP;
            } else {
                this.timestamp = builder.timestamp;
            }
            if (builder.tb_timestamp == null) {
                this.tb_timestamp = DEFAULT_TB_TIMESTAMP;
            } else {
                this.tb_timestamp = builder.tb_timestamp;
            }
            if (builder.gift_count == null) {
                this.gift_count = DEFAULT_GIFT_COUNT;
            } else {
                this.gift_count = builder.gift_count;
            }
        } else {
            // Without defaults every field is copied as is, so unset ones stay null. Callers
            // reading goods_price or tdou_num from such a message must null-check before unboxing
            // to int or long.
            this.order_id = builder.order_id;
            this.goods_name = builder.goods_name;
            this.goods_pic = builder.goods_pic;
            this.goods_num = builder.goods_num;
            this.goods_unit = builder.goods_unit;
            this.goods_duration = builder.goods_duration;
            this.goods_user_level = builder.goods_user_level;
            this.goods_price = builder.goods_price;
            this.tdou_num = builder.tdou_num;
            this.scene_id = builder.scene_id;
            this.terminal = builder.terminal;
            this.pay_type = builder.pay_type;
            this.open_id = builder.open_id;
            this.user_id = builder.user_id;
            this.timestamp = builder.timestamp;
            this.tb_timestamp = builder.tb_timestamp;
            this.gift_count = builder.gift_count;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public String order_id;
        public String goods_name;
        public String goods_pic;
        public Integer goods_num;
        public String goods_unit;
        public Integer goods_duration;
        public Integer goods_user_level;
        public Integer goods_price;
        public Long tdou_num;
        public Integer scene_id;
        public Integer terminal;
        public Integer pay_type;
        public Long open_id;
        public Long user_id;
        public Long timestamp;
        public Long tb_timestamp;
        public Integer gift_count;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            // A null message leaves all seventeen fields null, so build(true) then gives a reply
            // made only of defaults.
            if (message != null) {
                this.order_id = message.order_id;
                this.goods_name = message.goods_name;
                this.goods_pic = message.goods_pic;
                this.goods_num = message.goods_num;
                this.goods_unit = message.goods_unit;
                this.goods_duration = message.goods_duration;
                this.goods_user_level = message.goods_user_level;
                this.goods_price = message.goods_price;
                this.tdou_num = message.tdou_num;
                this.scene_id = message.scene_id;
                this.terminal = message.terminal;
                this.pay_type = message.pay_type;
                this.open_id = message.open_id;
                this.user_id = message.user_id;
                this.timestamp = message.timestamp;
                this.tb_timestamp = message.tb_timestamp;
                this.gift_count = message.gift_count;
            }
        }

        /**
         * Hands this builder to the private constructor, which reads each field once. Changing the
         * builder after build does not change the returned message.
         */
        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
