/*
 * Wire payload with one int32 counter, free_chance, at tag 1. Builder holds the value, and
 * build(withDefaults) either fills a missing count with zero or leaves it null.
 */
package tbclient.SendFreeGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The sender's free gifts left.
 */
public final class DataRes extends Message {
    public static final Integer DEFAULT_FREE_CHANCE = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer free_chance;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            // With defaults, an unset free_chance reads as 0, so a reply without the field cannot
            // be told apart from one that states zero.
            if (builder.free_chance == null) {
                this.free_chance = DEFAULT_FREE_CHANCE;
            } else {
                this.free_chance = builder.free_chance;
            }
        } else {
            this.free_chance = builder.free_chance;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Integer free_chance;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            // A null message leaves free_chance null in the builder.
            if (message != null) {
                this.free_chance = message.free_chance;
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
