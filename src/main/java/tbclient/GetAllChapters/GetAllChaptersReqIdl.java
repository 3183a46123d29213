/*
 * Outer request envelope for the chapter listing, wrapping one DataReq under tag 1. Both build
 * modes store the builder's data unchanged, so withDefaults has no effect here and an unset data
 * stays null.
 */
package tbclient.GetAllChapters;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetAllChaptersReqIdl extends Message {
    @ProtoField(tag = 1)
    public final DataReq data;

    private GetAllChaptersReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetAllChaptersReqIdl> {
        public DataReq data;

        public Builder() {
        }

        /**
         * Takes data by reference from an existing envelope; a null message gives an empty
         * builder.
         */
        public Builder(GetAllChaptersReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetAllChaptersReqIdl build(boolean withDefaults) {
            return new GetAllChaptersReqIdl(this, withDefaults);
        }
    }

}
