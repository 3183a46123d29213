/*
 * Describes one cartoon as a value object filled through its Builder. The private constructor,
 * reached only through Builder.build(boolean), takes each of the five fields from the builder.
 * When withDefaults is true, it puts the matching DEFAULT_ constant in place of any null.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Summary of one cartoon: id, title, cover, whether it is finished (1) and whether it needs VIP (1).
 */
public final class CartoonBookInfo extends Message {
    /**
     * Every default is zero or an empty string, so with defaults an unknown cartoon reads as id 0,
     * with both flags 0.
     */
    public static final Long DEFAULT_CARTOON_ID = Long.valueOf(0L);
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final Integer DEFAULT_IS_FINISHED = Integer.valueOf(0);
    public static final Integer DEFAULT_IS_VIP = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long cartoon_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String cover_url;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer is_finished;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer is_vip;

    private CartoonBookInfo(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: a builder with only title "A" set, built with withDefaults true, gives
        // cartoon_id 0, title "A", cover_url "", is_finished 0 and is_vip 0.
        if (withDefaults) {
            if (builder.cartoon_id == null) {
                this.cartoon_id = DEFAULT_CARTOON_ID;
            } else {
                this.cartoon_id = builder.cartoon_id;
            }
            if (builder.title == null) {
                this.title = DEFAULT_TITLE;
            } else {
                this.title = builder.title;
            }
            if (builder.cover_url == null) {
                this.cover_url = DEFAULT_COVER_URL;
            } else {
                this.cover_url = builder.cover_url;
            }
            if (builder.is_finished == null) {
                this.is_finished = DEFAULT_IS_FINISHED;
            } else {
                this.is_finished = builder.is_finished;
            }
            if (builder.is_vip == null) {
                this.is_vip = DEFAULT_IS_VIP;
            } else {
                this.is_vip = builder.is_vip;
            }
        } else {
            // Without defaults, nulls pass through, so is_finished and is_vip must be null-checked
            // before unboxing or comparing with 1.
            this.cartoon_id = builder.cartoon_id;
            this.title = builder.title;
            this.cover_url = builder.cover_url;
            this.is_finished = builder.is_finished;
            this.is_vip = builder.is_vip;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CartoonBookInfo> {
        public Long cartoon_id;
        public String title;
        public String cover_url;
        public Integer is_finished;
        public Integer is_vip;

        public Builder() {
        }

        /**
         * Copies all five fields from an existing message so a changed copy can be built; passing
         * null gives an empty builder.
         */
        public Builder(CartoonBookInfo message) {
            super(message);
            if (message != null) {
                this.cartoon_id = message.cartoon_id;
                this.title = message.title;
                this.cover_url = message.cover_url;
                this.is_finished = message.is_finished;
                this.is_vip = message.is_vip;
            }
        }

        @Override
        public CartoonBookInfo build(boolean withDefaults) {
            return new CartoonBookInfo(this, withDefaults);
        }
    }
}
