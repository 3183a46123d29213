/*
 * Declares a Wire message with no fields of its own, built through an empty Builder; the
 * constructor ignores withDefaults because there is nothing to default.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;

/**
 * A gift in GiftList. No code reads its fields, so none are declared; data sent here is skipped.
 */
public final class Gift extends Message {
    private Gift(Builder builder, boolean withDefaults) {
        super(builder);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Gift> {
        public Builder() {
        }

        public Builder(Gift message) {
            super(message);
        }

        @Override
        public Gift build(boolean withDefaults) {
            return new Gift(this, withDefaults);
        }
    }
}
