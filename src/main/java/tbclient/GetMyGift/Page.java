/*
 * Describes the paging position of the gift list as an immutable message of three integers, built
 * from a Builder whose build(true) maps unset values to 0 and whose build(false) keeps them null.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where a page of the gift list stands; has_more is 1 while pages follow.
 */
public final class Page extends Message {
    /**
     * With defaults every absent field reads 0, so has_more 0 covers both an explicit 0 and a
     * missing value.
     */
    public static final Integer DEFAULT_CUR_PAGE = Integer.valueOf(0);
    public static final Integer DEFAULT_HAS_MORE = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer cur_page;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer has_more;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer total;

    /**
     * Example: a builder with cur_page 2 and total 5 but no has_more gives has_more 0 with
     * defaults and null without. A caller unboxing it to int would throw a NullPointerException on
     * the second path.
     */
    private Page(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.cur_page == null) {
                this.cur_page = DEFAULT_CUR_PAGE;
            } else {
                this.cur_page = builder.cur_page;
            }
            if (builder.has_more == null) {
                this.has_more = DEFAULT_HAS_MORE;
            } else {
                this.has_more = builder.has_more;
            }
            if (builder.total == null) {
                this.total = DEFAULT_TOTAL;
            } else {
                this.total = builder.total;
            }
        } else {
            this.cur_page = builder.cur_page;
            this.has_more = builder.has_more;
            this.total = builder.total;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Page> {
        public Integer cur_page;
        public Integer has_more;
        public Integer total;

        public Builder() {
        }

        /**
         * Builder(null) leaves all three fields null; otherwise the values are assigned directly
         * from the message.
         */
        public Builder(Page message) {
            super(message);
            if (message != null) {
                this.cur_page = message.cur_page;
                this.has_more = message.has_more;
                this.total = message.total;
            }
        }

        @Override
        public Page build(boolean withDefaults) {
            return new Page(this, withDefaults);
        }
    }
}
