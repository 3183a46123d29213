/*
 * Outer response envelope for the chapter listing, pairing an Error message under tag 1 with the
 * DataRes payload under tag 2. build(withDefaults) passes the builder to the private constructor,
 * which stores both fields as given in either mode, so neither is defaulted when unset.
 */
package tbclient.GetAllChapters;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetAllChaptersResIdl extends Message {
    @ProtoField(tag = 1)
    public final tbclient.Error error;
    @ProtoField(tag = 2)
    public final DataRes data;

    private GetAllChaptersResIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.error = builder.error;
            this.data = builder.data;
            return;
        }
        this.error = builder.error;
        this.data = builder.data;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetAllChaptersResIdl> {
        public tbclient.Error error;
        public DataRes data;

        @Override
        public GetAllChaptersResIdl build(boolean withDefaults) {
            return new GetAllChaptersResIdl(this, withDefaults);
        }

        public Builder() {
        }

        /**
         * Starts a builder from an existing response, sharing its error and data references; with
         * null it leaves both unset.
         */
        public Builder(GetAllChaptersResIdl message) {
            super(message);
            if (message != null) {
                this.error = message.error;
                this.data = message.data;
            }
        }
    }

}
