/*
 * Wire envelope that carries the gift request DataReq at tag 1. A Builder gathers the payload, and
 * build(withDefaults) wraps it unchanged in this immutable message.
 */
package tbclient.SendFreeGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class SendFreeGiftReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private SendFreeGiftReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        // The flag has no effect here because both branches copy data as is. Any defaults inside
        // the payload depend on how that DataReq itself was built.
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SendFreeGiftReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(SendFreeGiftReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public SendFreeGiftReqIdl build(boolean withDefaults) {
            return new SendFreeGiftReqIdl(this, withDefaults);
        }
    }
}
