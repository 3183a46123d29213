/*
 * Gathers the gift list reply: three scalars, an optional UrlTitle and repeated lists of
 * PresentCategory, PresentGift and PresentNumInfo. The Builder holds plain lists that build passes
 * through immutableCopyOf, so the message's lists are read-only. With withDefaults, a null builder
 * list becomes the matching shared empty list and a null scalar becomes 0 or empty text, while
 * url_title is never defaulted.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The catalogue: categories, the gifts of the first, the count choices and the sender's free gifts left.
 */
public final class DataRes extends Message {
    public static final Integer DEFAULT_FREE_CHANCE = Integer.valueOf(0);
    public static final String DEFAULT_ADD_FREE_URL = "";
    public static final Integer DEFAULT_CURRENCY_TYPE = Integer.valueOf(0);
    /**
     * Shared Collections.emptyList() instances are handed to every message built with defaults and
     * no list. They are immutable, so calling add or set on them throws
     * UnsupportedOperationException.
     */
    public static final List<PresentCategory> DEFAULT_CATEGORY_LIST = Collections.emptyList();
    public static final List<PresentGift> DEFAULT_GIFT_LIST = Collections.emptyList();
    public static final List<PresentNumInfo> DEFAULT_NUM_INFO = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer free_chance;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String add_free_url;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer currency_type;
    @ProtoField(tag = 4)
    public final UrlTitle url_title;
    /**
     * Label.REPEATED marks a list field of full messages; tags 5 to 7 must match the other side's
     * schema for the lists to be read.
     */
    @ProtoField(tag = 5, label = Label.REPEATED)
    public final List<PresentCategory> category_list;
    @ProtoField(tag = 6, label = Label.REPEATED)
    public final List<PresentGift> gift_list;
    @ProtoField(tag = 7, label = Label.REPEATED)
    public final List<PresentNumInfo> num_info;

    /**
     * Each scalar is checked on its own: a set value, even 0 or empty text, is kept, and only null
     * brings in the default.
     */
    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.free_chance == null) {
                this.free_chance = DEFAULT_FREE_CHANCE;
            } else {
                this.free_chance = builder.free_chance;
            }
            if (builder.add_free_url == null) {
                this.add_free_url = DEFAULT_ADD_FREE_URL;
            } else {
                this.add_free_url = builder.add_free_url;
            }
            if (builder.currency_type == null) {
                this.currency_type = DEFAULT_CURRENCY_TYPE;
            } else {
                this.currency_type = builder.currency_type;
            }
            // url_title is a nested message with no default, so it can be null even after
            // build(true); check it before reading its text or url.
            this.url_title = builder.url_title;
            // Example: a null category_list, a gift_list of two gifts and an empty num_info give
            // an empty category_list, a read-only two-element gift_list and a read-only empty
            // num_info.
            if (builder.category_list == null) {
                this.category_list = DEFAULT_CATEGORY_LIST;
            } else {
                this.category_list = immutableCopyOf(builder.category_list);
            }
            if (builder.gift_list == null) {
                this.gift_list = DEFAULT_GIFT_LIST;
            } else {
                this.gift_list = immutableCopyOf(builder.gift_list);
            }
            if (builder.num_info == null) {
                this.num_info = DEFAULT_NUM_INFO;
            } else {
                this.num_info = immutableCopyOf(builder.num_info);
            }
        } else {
            this.free_chance = builder.free_chance;
            this.add_free_url = builder.add_free_url;
            this.currency_type = builder.currency_type;
            this.url_title = builder.url_title;
            // Without defaults, each list goes to immutableCopyOf as it is, null included, so that
            // library method decides what a null builder list becomes.
            this.category_list = immutableCopyOf(builder.category_list);
            this.gift_list = immutableCopyOf(builder.gift_list);
            this.num_info = immutableCopyOf(builder.num_info);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Integer free_chance;
        public String add_free_url;
        public Integer currency_type;
        public UrlTitle url_title;
        public List<PresentCategory> category_list;
        public List<PresentGift> gift_list;
        public List<PresentNumInfo> num_info;

        public Builder() {
        }

        /**
         * A null message leaves all seven builder fields null, so build(true) would then give all
         * defaults and a null url_title.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.free_chance = message.free_chance;
                this.add_free_url = message.add_free_url;
                this.currency_type = message.currency_type;
                this.url_title = message.url_title;
                this.category_list = copyOf(message.category_list);
                this.gift_list = copyOf(message.gift_list);
                this.num_info = copyOf(message.num_info);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
