/*
 * Describes one gift as nine scalar Wire fields: an id, a name, two image urls, a price type, a
 * price, a special price, a gift type and an account type. A caller fills the public Builder
 * fields, possibly starting from an existing message, and calls build. With withDefaults every
 * unset field becomes 0 or empty text; without it, unset fields stay null.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One gift of the catalogue; gift_type 5 is sent free, price_type 5 shows no price and 3 the special price.
 */
public final class PresentGift extends Message {
    /**
     * All defaults are 0 or empty text, so after build(true) an unset price and a real price of 0
     * cannot be told apart.
     */
    public static final Integer DEFAULT_GIFT_ID = Integer.valueOf(0);
    public static final String DEFAULT_GIFT_NAME = "";
    public static final String DEFAULT_THUMBNAIL_URL = "";
    public static final String DEFAULT_MARK_ICON_URL = "";
    public static final Integer DEFAULT_PRICE_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_PRICE = Integer.valueOf(0);
    public static final Integer DEFAULT_SPECIAL_PRICE = Integer.valueOf(0);
    public static final Integer DEFAULT_GIFT_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_ACCOUNT_TYPE = Integer.valueOf(0);

    /**
     * Tags 1 to 9 identify the fields on the wire; renumbering or reusing one would make the two
     * sides read values into the wrong fields.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer gift_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String gift_name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String thumbnail_url;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String mark_icon_url;
    /**
     * price_type, price and special_price are separate INT32 fields. This class never chooses
     * between the two prices, so which one is shown depends on the caller reading price_type.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer price_type;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer price;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer special_price;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer gift_type;
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer account_type;

    /**
     * Each field is checked independently, so a partly filled builder gets defaults only for its
     * nulls.
     */
    private PresentGift(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.gift_id == null) {
                this.gift_id = DEFAULT_GIFT_ID;
            } else {
                this.gift_id = builder.gift_id;
            }
            if (builder.gift_name == null) {
                this.gift_name = DEFAULT_GIFT_NAME;
            } else {
                this.gift_name = builder.gift_name;
            }
            if (builder.thumbnail_url == null) {
                this.thumbnail_url = DEFAULT_THUMBNAIL_URL;
            } else {
                this.thumbnail_url = builder.thumbnail_url;
            }
            if (builder.mark_icon_url == null) {
                this.mark_icon_url = DEFAULT_MARK_ICON_URL;
            } else {
                this.mark_icon_url = builder.mark_icon_url;
            }
            // Example: price_type unset, price 100 and special_price unset give price_type 0,
            // price 100 and special_price 0 under withDefaults.
            if (builder.price_type == null) {
                this.price_type = DEFAULT_PRICE_TYPE;
            } else {
                this.price_type = builder.price_type;
            }
            if (builder.price == null) {
                this.price = DEFAULT_PRICE;
            } else {
                this.price = builder.price;
            }
            if (builder.special_price == null) {
                this.special_price = DEFAULT_SPECIAL_PRICE;
            } else {
                this.special_price = builder.special_price;
            }
            if (builder.gift_type == null) {
                this.gift_type = DEFAULT_GIFT_TYPE;
            } else {
                this.gift_type = builder.gift_type;
            }
            if (builder.account_type == null) {
                this.account_type = DEFAULT_ACCOUNT_TYPE;
            } else {
                this.account_type = builder.account_type;
            }
        } else {
            // Without defaults every field is copied as it is, so any of the nine may be null, and
            // unboxing one into an int would throw NullPointerException.
            this.gift_id = builder.gift_id;
            this.gift_name = builder.gift_name;
            this.thumbnail_url = builder.thumbnail_url;
            this.mark_icon_url = builder.mark_icon_url;
            this.price_type = builder.price_type;
            this.price = builder.price;
            this.special_price = builder.special_price;
            this.gift_type = builder.gift_type;
            this.account_type = builder.account_type;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PresentGift> {
        public Integer gift_id;
        public String gift_name;
        public String thumbnail_url;
        public String mark_icon_url;
        public Integer price_type;
        public Integer price;
        public Integer special_price;
        public Integer gift_type;
        public Integer account_type;

        public Builder() {
        }

        /**
         * Copies all nine fields from a non-null message so a caller can change, say, price and
         * rebuild; a null message leaves the builder empty.
         */
        public Builder(PresentGift message) {
            super(message);
            if (message != null) {
                this.gift_id = message.gift_id;
                this.gift_name = message.gift_name;
                this.thumbnail_url = message.thumbnail_url;
                this.mark_icon_url = message.mark_icon_url;
                this.price_type = message.price_type;
                this.price = message.price;
                this.special_price = message.special_price;
                this.gift_type = message.gift_type;
                this.account_type = message.account_type;
            }
        }

        @Override
        public PresentGift build(boolean withDefaults) {
            return new PresentGift(this, withDefaults);
        }
    }
}
