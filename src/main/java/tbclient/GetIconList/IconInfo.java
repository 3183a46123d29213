/*
 * Represents one icon package as an immutable message assembled through its Builder, with six
 * scalar fields and a repeated discount list. build(withDefaults) decides how unset values look:
 * true swaps each null for its DEFAULT_ constant, so readers get empty strings, zeros and an empty
 * list, while false keeps the nulls. Builder(IconInfo) copies a message's values back into a
 * builder so it can be edited and rebuilt.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * One fixed-price icon package. dubi is the price in cents, non_member_t the T-bean amount,
 * duration the number of days.
 */
public final class IconInfo extends Message {
    /**
     * These defaults are applied only on the withDefaults path. Strings default to empty and
     * integers to 0, so an icon whose dubi was never set reads 0, not null, after build(true).
     */
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PICURL = "";
    public static final Integer DEFAULT_DUBI = Integer.valueOf(0);
    public static final Integer DEFAULT_NON_MEMBER_T = Integer.valueOf(0);
    public static final Integer DEFAULT_DURATION = Integer.valueOf(0);
    public static final String DEFAULT_TAG_NAME = "";
    public static final List<Discount> DEFAULT_DISCOUNT = Collections.emptyList();

    /**
     * Tags 1 to 7 are the wire identity of each field, so renumbering one makes existing encoded
     * data land in the wrong field.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String name;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String picUrl;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer dubi;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer non_member_t;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer duration;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String tag_name;
    /**
     * This is a repeated field: each occurrence on the wire contributes one Discount element to
     * the list.
     */
    @ProtoField(label = Label.REPEATED, tag = 7)
    public final List<Discount> discount;

    /**
     * Worked case: a builder with only name "a" and dubi 5, built with withDefaults true, yields
     * picUrl "", non_member_t 0, duration 0, tag_name "" and an empty discount list. Built with
     * false, those same fields are null.
     */
    private IconInfo(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.name == null) {
                this.name = DEFAULT_NAME;
            } else {
                this.name = builder.name;
            }
            if (builder.picUrl == null) {
                this.picUrl = DEFAULT_PICURL;
            } else {
                this.picUrl = builder.picUrl;
            }
            if (builder.dubi == null) {
                this.dubi = DEFAULT_DUBI;
            } else {
                this.dubi = builder.dubi;
            }
            if (builder.non_member_t == null) {
                this.non_member_t = DEFAULT_NON_MEMBER_T;
            } else {
                this.non_member_t = builder.non_member_t;
            }
            if (builder.duration == null) {
                this.duration = DEFAULT_DURATION;
            } else {
                this.duration = builder.duration;
            }
            if (builder.tag_name == null) {
                this.tag_name = DEFAULT_TAG_NAME;
            } else {
                this.tag_name = builder.tag_name;
            }
            if (builder.discount == null) {
                this.discount = DEFAULT_DISCOUNT;
            } else {
                this.discount = immutableCopyOf(builder.discount);
            }
        } else {
            this.name = builder.name;
            this.picUrl = builder.picUrl;
            this.dubi = builder.dubi;
            this.non_member_t = builder.non_member_t;
            this.duration = builder.duration;
            this.tag_name = builder.tag_name;
            this.discount = immutableCopyOf(builder.discount);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<IconInfo> {
        public String name;
        public String picUrl;
        public Integer dubi;
        public Integer non_member_t;
        public Integer duration;
        public String tag_name;
        public List<Discount> discount;

        public Builder() {
        }

        /**
         * Builder(null) leaves every field null. Otherwise the scalars are assigned directly and
         * the discount list is passed through copyOf.
         */
        public Builder(IconInfo message) {
            super(message);
            if (message != null) {
                this.name = message.name;
                this.picUrl = message.picUrl;
                this.dubi = message.dubi;
                this.non_member_t = message.non_member_t;
                this.duration = message.duration;
                this.tag_name = message.tag_name;
                this.discount = IconInfo.copyOf(message.discount);
            }
        }

        @Override
        public IconInfo build(boolean withDefaults) {
            return new IconInfo(this, withDefaults);
        }
    }
}
