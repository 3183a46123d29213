/*
 * Wraps the bookstore DataReq as the outer request message. Callers set Builder.data, then build
 * passes the builder to the private constructor. Both constructor branches copy data unchanged, so
 * withDefaults makes no difference and an unset data stays null in the result.
 */
package tbclient.GetBookStore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetBookStoreReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private GetBookStoreReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetBookStoreReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetBookStoreReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetBookStoreReqIdl build(boolean withDefaults) {
            return new GetBookStoreReqIdl(this, withDefaults);
        }
    }
}
