/*
 * Holds one page of the received-gift reply as an immutable message: numeric totals, two TxtUrl
 * header entries, a Page position and a gift_list of PresentMyList entries. Values are collected
 * in the public Builder fields and frozen by build(withDefaults). On the defaults path the four
 * numbers fall back to 0 and gift_list to a shared empty list. blue_diamond_txt, page and
 * money_txt stay null if unset, so readers must check those three before use.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A page of received gifts with the totals of the header.
 */
public final class DataRes extends Message {
    /**
     * Defaults for the withDefaults path. The Long ones are 0L to match their INT64 fields, and
     * gift_list shares one empty list object.
     */
    public static final Long DEFAULT_TOTAL_NUM = Long.valueOf(0L);
    public static final Long DEFAULT_MONEY = Long.valueOf(0L);
    public static final Integer DEFAULT_SCENE_ID = Integer.valueOf(0);
    public static final Long DEFAULT_BLUE_DIAMOND = Long.valueOf(0L);
    public static final List<PresentMyList> DEFAULT_GIFT_LIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long total_num;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long money;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer scene_id;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long blue_diamond;
    /**
     * The sub-message fields have no DEFAULT_ constant, so they are taken by reference and may be
     * null under either build mode.
     */
    @ProtoField(tag = 5)
    public final TxtUrl blue_diamond_txt;
    @ProtoField(tag = 6)
    public final Page page;
    @ProtoField(tag = 7)
    public final TxtUrl money_txt;
    /**
     * Repeated field: every tag-8 entry on the wire adds one PresentMyList to gift_list, in the
     * order the entries arrive.
     */
    @ProtoField(tag = 8, label = Label.REPEATED)
    public final List<PresentMyList> gift_list;

    /**
     * Example: a builder with total_num 3 and gift_list set, built with defaults, yields money 0,
     * scene_id 0, blue_diamond 0 and a null page. Built without defaults, those three numbers are
     * null as well.
     */
    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.total_num == null) {
                this.total_num = DEFAULT_TOTAL_NUM;
            } else {
                this.total_num = builder.total_num;
            }
            if (builder.money == null) {
                this.money = DEFAULT_MONEY;
            } else {
                this.money = builder.money;
            }
            if (builder.scene_id == null) {
                this.scene_id = DEFAULT_SCENE_ID;
            } else {
                this.scene_id = builder.scene_id;
            }
            if (builder.blue_diamond == null) {
                this.blue_diamond = DEFAULT_BLUE_DIAMOND;
            } else {
                this.blue_diamond = builder.blue_diamond;
            }
            this.blue_diamond_txt = builder.blue_diamond_txt;
            this.page = builder.page;
            this.money_txt = builder.money_txt;
            if (builder.gift_list == null) {
                this.gift_list = DEFAULT_GIFT_LIST;
            } else {
                this.gift_list = immutableCopyOf(builder.gift_list);
            }
        } else {
            this.total_num = builder.total_num;
            this.money = builder.money;
            this.scene_id = builder.scene_id;
            this.blue_diamond = builder.blue_diamond;
            this.blue_diamond_txt = builder.blue_diamond_txt;
            this.page = builder.page;
            this.money_txt = builder.money_txt;
            this.gift_list = immutableCopyOf(builder.gift_list);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Long total_num;
        public Long money;
        public Integer scene_id;
        public Long blue_diamond;
        public TxtUrl blue_diamond_txt;
        public Page page;
        public TxtUrl money_txt;
        public List<PresentMyList> gift_list;

        public Builder() {
        }

        /**
         * Builder(null) leaves everything null. Otherwise the sub-messages are shared with the
         * source message and gift_list goes through copyOf.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.total_num = message.total_num;
                this.money = message.money;
                this.scene_id = message.scene_id;
                this.blue_diamond = message.blue_diamond;
                this.blue_diamond_txt = message.blue_diamond_txt;
                this.page = message.page;
                this.money_txt = message.money_txt;
                this.gift_list = copyOf(message.gift_list);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
