/*
 * Wraps a DataReq as the single field of the request message and builds it through a Builder.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetMyGiftReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    /**
     * Both branches assign the same value because data has no default, so build(true) and
     * build(false) give identical results, and data is null whenever the builder never set it.
     */
    private GetMyGiftReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetMyGiftReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetMyGiftReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetMyGiftReqIdl build(boolean withDefaults) {
            return new GetMyGiftReqIdl(this, withDefaults);
        }
    }
}
