/*
 * Pairs a tbclient.Error with the gift-list DataRes as the response message, assembled through a
 * Builder whose two public fields are frozen by build.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Response envelope with error at tag 1 and data at tag 2.
 */
public final class GetMyGiftResIdl extends Message {

    @ProtoField(tag = 1)
    public final tbclient.Error error;
    @ProtoField(tag = 2)
    public final DataRes data;

    /**
     * Neither field has a default, so withDefaults changes nothing. A builder given only error
     * yields null data, so readers must check both fields before use.
     */
    private GetMyGiftResIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.error = builder.error;
            this.data = builder.data;
        } else {
            this.error = builder.error;
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetMyGiftResIdl> {
        public tbclient.Error error;
        public DataRes data;

        public Builder() {
        }

        public Builder(GetMyGiftResIdl message) {
            super(message);
            if (message != null) {
                this.error = message.error;
                this.data = message.data;
            }
        }

        @Override
        public GetMyGiftResIdl build(boolean withDefaults) {
            return new GetMyGiftResIdl(this, withDefaults);
        }
    }
}
