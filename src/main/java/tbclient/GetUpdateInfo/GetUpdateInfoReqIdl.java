/*
 * Wraps the theme update DataReq as the top-level request message at tag 1, built through the
 * nested Builder. The constructor assigns data identically for both values of withDefaults, so
 * build(true) and build(false) give equal messages, and an unset data stays null.
 */
package tbclient.GetUpdateInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetUpdateInfoReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private GetUpdateInfoReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetUpdateInfoReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetUpdateInfoReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetUpdateInfoReqIdl build(boolean withDefaults) {
            return new GetUpdateInfoReqIdl(this, withDefaults);
        }
    }
}
