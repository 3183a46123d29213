/*
 * Wraps a GetGiftList DataReq as the only field of a Wire request message; the value is set
 * through Builder.data and passed through build unchanged.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetGiftListReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    /**
     * Both branches assign data the same way, so withDefaults changes nothing, and an unset data
     * stays null.
     */
    private GetGiftListReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetGiftListReqIdl> {
        public DataReq data;

        public Builder() {
        }

        /**
         * A null message gives an empty builder.
         */
        public Builder(GetGiftListReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetGiftListReqIdl build(boolean withDefaults) {
            return new GetGiftListReqIdl(this, withDefaults);
        }
    }
}
