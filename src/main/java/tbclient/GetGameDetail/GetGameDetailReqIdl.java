/*
 * Wraps a DataReq as the single field of a Wire request message. Callers fill Builder.data and
 * call build, which hands the value straight to the private constructor.
 */
package tbclient.GetGameDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetGameDetailReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    /**
     * Both branches copy data unchanged, so withDefaults has no effect here, and an unset data
     * stays null.
     */
    private GetGameDetailReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetGameDetailReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetGameDetailReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetGameDetailReqIdl build(boolean withDefaults) {
            return new GetGameDetailReqIdl(this, withDefaults);
        }
    }
}
