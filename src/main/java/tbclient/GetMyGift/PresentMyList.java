/*
 * Holds one received-gift row as an immutable message of thirteen scalar fields: strings, plus
 * Long for each INT64 tag and Integer for each INT32 tag. The nested Builder exposes every field
 * publicly, and build(withDefaults) hands it to the private constructor, which either substitutes
 * the matching DEFAULT_ constant for each null or keeps the nulls. Builder(PresentMyList) runs the
 * other way so a row can be changed and rebuilt. Since no field is a list or sub-message, a
 * defaults build leaves nothing null.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One gift a user received: its sender, the gift, the count and what it was worth.
 */
public final class PresentMyList extends Message {
    /**
     * These defaults are used only on the withDefaults path: strings become empty and numbers
     * become 0. The Long constants use 0L so they match the Long fields they fill.
     */
    public static final Long DEFAULT_PAY_USERID = Long.valueOf(0L);
    public static final String DEFAULT_PAY_USERNAME = "";
    public static final String DEFAULT_PORTRAIT = "";
    public static final Long DEFAULT_GIFT_ID = Long.valueOf(0L);
    public static final String DEFAULT_GIFT_NAME = "";
    public static final String DEFAULT_PLAY_URL = "";
    public static final String DEFAULT_THUMBNAIL_URL = "";
    public static final Long DEFAULT_CREATE_TIME = Long.valueOf(0L);
    public static final Integer DEFAULT_NUM = Integer.valueOf(0);
    public static final Integer DEFAULT_CURRENCY_UNIT = Integer.valueOf(0);
    public static final String DEFAULT_CURRENCY_TYPE = "";
    public static final Long DEFAULT_PRESENT_SCORES = Long.valueOf(0L);
    public static final String DEFAULT_NAME_SHOW = "";

    /**
     * Tags 1 to 13 identify each field on the wire, so changing a number, or switching a field
     * between INT32 and INT64, breaks reading of data encoded with the old layout.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long pay_userid;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String pay_username;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String portrait;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long gift_id;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String gift_name;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String play_url;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String thumbnail_url;
    /**
     * create_time is an INT64 held as Long, so values beyond the int range are kept whole; 0 is
     * what an unset time reads as with defaults.
     */
    @ProtoField(tag = 8, type = Datatype.INT64)
    public final Long create_time;
    /**
     * num and currency_unit are INT32. With defaults an unset num reads 0, the same as an explicit
     * zero count.
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer num;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer currency_unit;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String currency_type;
    @ProtoField(tag = 12, type = Datatype.INT64)
    public final Long present_scores;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public final String name_show;

    /**
     * Each of the thirteen fields is resolved on its own, so partial builders are allowed.
     * Example: a builder with gift_id 7, num 3 and nothing else, built with defaults, gives
     * pay_userid 0, every string "", create_time 0, currency_unit 0 and present_scores 0. Built
     * without defaults, all those fields stay null and only gift_id and num are set.
     */
    private PresentMyList(Builder builder, boolean withDefaults) {
        super(builder);
        // The null checks run in tag order and none of them can fail, so a builder with every
        // field null still builds.
        if (withDefaults) {
            if (builder.pay_userid == null) {
                this.pay_userid = DEFAULT_PAY_USERID;
            } else {
                this.pay_userid = builder.pay_userid;
            }
            if (builder.pay_username == null) {
                this.pay_username = DEFAULT_PAY_USERNAME;
            } else {
                this.pay_username = builder.pay_username;
            }
            if (builder.portrait == null) {
                this.portrait = DEFAULT_PORTRAIT;
            } else {
                this.portrait = builder.portrait;
            }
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
            if (builder.play_url == null) {
                this.play_url = DEFAULT_PLAY_URL;
            } else {
                this.play_url = builder.play_url;
            }
            if (builder.thumbnail_url == null) {
                this.thumbnail_url = DEFAULT_THUMBNAIL_URL;
            } else {
                this.thumbnail_url = builder.thumbnail_url;
            }
            if (builder.create_time == null) {
                this.create_time = DEFAULT_CREATE_TIME;
            } else {
                this.create_time = builder.create_time;
            }
            if (builder.num == null) {
                this.num = DEFAULT_NUM;
            } else {
                this.num = builder.num;
            }
            if (builder.currency_unit == null) {
                this.currency_unit = DEFAULT_CURRENCY_UNIT;
            } else {
                this.currency_unit = builder.currency_unit;
            }
            if (builder.currency_type == null) {
                this.currency_type = DEFAULT_CURRENCY_TYPE;
            } else {
                this.currency_type = builder.currency_type;
            }
            if (builder.present_scores == null) {
                this.present_scores = DEFAULT_PRESENT_SCORES;
            } else {
                this.present_scores = builder.present_scores;
            }
            if (builder.name_show == null) {
                this.name_show = DEFAULT_NAME_SHOW;
            } else {
                this.name_show = builder.name_show;
            }
        } else {
            this.pay_userid = builder.pay_userid;
            this.pay_username = builder.pay_username;
            this.portrait = builder.portrait;
            this.gift_id = builder.gift_id;
            this.gift_name = builder.gift_name;
            this.play_url = builder.play_url;
            this.thumbnail_url = builder.thumbnail_url;
            this.create_time = builder.create_time;
            this.num = builder.num;
            this.currency_unit = builder.currency_unit;
            this.currency_type = builder.currency_type;
            this.present_scores = builder.present_scores;
            this.name_show = builder.name_show;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PresentMyList> {
        public Long pay_userid;
        public String pay_username;
        public String portrait;
        public Long gift_id;
        public String gift_name;
        public String play_url;
        public String thumbnail_url;
        public Long create_time;
        public Integer num;
        public Integer currency_unit;
        public String currency_type;
        public Long present_scores;
        public String name_show;

        public Builder() {
        }

        /**
         * Builder(null) leaves every field null. Otherwise all thirteen values are assigned
         * directly, which is enough because strings and boxed numbers are immutable.
         */
        public Builder(PresentMyList message) {
            super(message);
            if (message != null) {
                this.pay_userid = message.pay_userid;
                this.pay_username = message.pay_username;
                this.portrait = message.portrait;
                this.gift_id = message.gift_id;
                this.gift_name = message.gift_name;
                this.play_url = message.play_url;
                this.thumbnail_url = message.thumbnail_url;
                this.create_time = message.create_time;
                this.num = message.num;
                this.currency_unit = message.currency_unit;
                this.currency_type = message.currency_type;
                this.present_scores = message.present_scores;
                this.name_show = message.name_show;
            }
        }

        /**
         * build does not clear the builder's fields, so building the same builder twice gives two
         * messages with equal values.
         */
        @Override
        public PresentMyList build(boolean withDefaults) {
            return new PresentMyList(this, withDefaults);
        }
    }
}
