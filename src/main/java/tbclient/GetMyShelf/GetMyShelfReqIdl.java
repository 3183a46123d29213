/*
 * Wraps the shelf DataReq as the top-level request message at tag 1, built through the nested
 * Builder. Both constructor branches assign data the same way, so build(true) and build(false)
 * give the same result, and an unset data stays null.
 */
package tbclient.GetMyShelf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetMyShelfReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private GetMyShelfReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetMyShelfReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetMyShelfReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetMyShelfReqIdl build(boolean withDefaults) {
            return new GetMyShelfReqIdl(this, withDefaults);
        }
    }
}
