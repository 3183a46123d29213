/*
 * Describes one chapter, and GetBookCover's DataRes holds a list of these. Values go into the
 * public Builder fields and come out through build(boolean), which fills nulls from the DEFAULT_
 * constants only when withDefaults is true.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One entry of a cartoon's chapter list: id, name and whether the chapter needs VIP (1).
 */
public final class CartoonChapterInfo extends Message {
    /**
     * chapter_id is an int32 here while cartoon_id in CartoonBookInfo is an int64; both default to
     * 0.
     */
    public static final Integer DEFAULT_CHAPTER_ID = Integer.valueOf(0);
    public static final String DEFAULT_CHAPTER_NAME = "";
    public static final Integer DEFAULT_CHAPTER_VIP = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer chapter_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String chapter_name;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer chapter_vip;

    private CartoonChapterInfo(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: chapter_id 7 with no name or flag, built with defaults, gives 7, "" and 0.
        if (withDefaults) {
            if (builder.chapter_id == null) {
                this.chapter_id = DEFAULT_CHAPTER_ID;
            } else {
                this.chapter_id = builder.chapter_id;
            }
            if (builder.chapter_name == null) {
                this.chapter_name = DEFAULT_CHAPTER_NAME;
            } else {
                this.chapter_name = builder.chapter_name;
            }
            if (builder.chapter_vip == null) {
                this.chapter_vip = DEFAULT_CHAPTER_VIP;
            } else {
                this.chapter_vip = builder.chapter_vip;
            }
        } else {
            // Without defaults each field keeps the builder's value, null included.
            this.chapter_id = builder.chapter_id;
            this.chapter_name = builder.chapter_name;
            this.chapter_vip = builder.chapter_vip;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CartoonChapterInfo> {
        public Integer chapter_id;
        public String chapter_name;
        public Integer chapter_vip;

        public Builder() {
        }

        /**
         * A null message leaves all three fields null.
         */
        public Builder(CartoonChapterInfo message) {
            super(message);
            if (message != null) {
                this.chapter_id = message.chapter_id;
                this.chapter_name = message.chapter_name;
                this.chapter_vip = message.chapter_vip;
            }
        }

        @Override
        public CartoonChapterInfo build(boolean withDefaults) {
            return new CartoonChapterInfo(this, withDefaults);
        }
    }
}
