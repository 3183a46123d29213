/*
 * Models a discount entry as a message with no fields of its own, so an instance carries only what
 * the Message base class keeps, and build ignores withDefaults because there is nothing to fill.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;

/**
 * A discount entry of IconInfo. Callers only test whether the list is empty, so no fields are
 * declared; data sent here is skipped.
 */
public final class Discount extends Message {
    private Discount(Builder builder, boolean withDefaults) {
        super(builder);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Discount> {
        public Builder() {
        }

        public Builder(Discount message) {
            super(message);
        }

        @Override
        public Discount build(boolean withDefaults) {
            return new Discount(this, withDefaults);
        }
    }
}
