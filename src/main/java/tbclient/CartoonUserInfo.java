/*
 * Wraps the single is_vip flag for the reader; GetBookCover's DataRes holds it in user_info.
 * Builder.build(boolean) creates it through the private constructor.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The reading user's state for one cartoon. is_vip is 1 for a VIP user.
 */
public final class CartoonUserInfo extends Message {
    public static final Integer DEFAULT_IS_VIP = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer is_vip;

    private CartoonUserInfo(Builder builder, boolean withDefaults) {
        super(builder);
        // With defaults a missing flag reads as 0, not 1. Without defaults it stays null, so
        // unboxing it would throw.
        if (withDefaults) {
            if (builder.is_vip == null) {
                this.is_vip = DEFAULT_IS_VIP;
            } else {
                this.is_vip = builder.is_vip;
            }
        } else {
            this.is_vip = builder.is_vip;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CartoonUserInfo> {
        public Integer is_vip;

        public Builder() {
        }

        public Builder(CartoonUserInfo message) {
            super(message);
            if (message != null) {
                this.is_vip = message.is_vip;
            }
        }

        @Override
        public CartoonUserInfo build(boolean withDefaults) {
            return new CartoonUserInfo(this, withDefaults);
        }
    }
}
