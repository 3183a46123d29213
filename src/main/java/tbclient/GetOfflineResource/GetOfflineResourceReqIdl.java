/*
 * Outer request envelope for offline resources, carrying one DataReq under tag 1. The constructor
 * stores builder.data in both build modes, so withDefaults changes nothing and an unset data
 * remains null.
 */
package tbclient.GetOfflineResource;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetOfflineResourceReqIdl extends Message {
    @ProtoField(tag = 1)
    public final DataReq data;

    private GetOfflineResourceReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetOfflineResourceReqIdl> {
        public DataReq data;

        public Builder() {
        }

        /**
         * Seeds a builder with the existing envelope's data reference; a null message yields an
         * empty builder.
         */
        public Builder(GetOfflineResourceReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetOfflineResourceReqIdl build(boolean withDefaults) {
            return new GetOfflineResourceReqIdl(this, withDefaults);
        }
    }

}
