/*
 * A Wire protobuf message that holds a DataReq at tag 1. It is made only through its Builder,
 * which can also start from an existing message's data.
 */
package tbclient.ApplyGameCard;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class ApplyGameCardReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private ApplyGameCardReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyGameCardReqIdl> {
        public DataReq data;

        public Builder() {
        }

        /**
         * A null message gives an empty builder.
         */
        public Builder(ApplyGameCardReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public ApplyGameCardReqIdl build(boolean withDefaults) {
            return new ApplyGameCardReqIdl(this, withDefaults);
        }
    }
}
