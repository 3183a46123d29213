/*
 * A Wire message type with no declared fields. Its Builder only forwards to the Wire base classes,
 * and withDefaults has no effect because the constructor sets nothing.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;

/**
 * The sender in GiftList. No code reads its fields, so none are declared; data sent here is skipped.
 */
public final class Sender extends Message {
    private Sender(Builder builder, boolean withDefaults) {
        super(builder);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Sender> {
        public Builder() {
        }

        public Builder(Sender message) {
            super(message);
        }

        @Override
        public Sender build(boolean withDefaults) {
            return new Sender(this, withDefaults);
        }
    }
}
