/*
 * Wraps a single DataReq so it can be sent as the outer request message. Callers fill Builder.data
 * and call build, which hands the builder to the private constructor. Both branches of that
 * constructor copy data unchanged, so the withDefaults flag has no effect here and a missing data
 * stays null.
 */
package tbclient.GetBookCover;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetBookCoverReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private GetBookCoverReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetBookCoverReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetBookCoverReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetBookCoverReqIdl build(boolean withDefaults) {
            return new GetBookCoverReqIdl(this, withDefaults);
        }
    }
}
