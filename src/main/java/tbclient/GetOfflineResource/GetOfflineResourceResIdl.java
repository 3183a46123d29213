/*
 * Outer response envelope for offline resources: an Error message under tag 1 and the DataRes
 * payload under tag 2. The private constructor copies both from the builder unchanged whichever
 * build mode is chosen, so an unset error or data stays null.
 */
package tbclient.GetOfflineResource;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetOfflineResourceResIdl extends Message {
    @ProtoField(tag = 1)
    public final tbclient.Error error;
    @ProtoField(tag = 2)
    public final DataRes data;

    private GetOfflineResourceResIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.error = builder.error;
            this.data = builder.data;
            return;
        }
        this.error = builder.error;
        this.data = builder.data;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetOfflineResourceResIdl> {
        public tbclient.Error error;
        public DataRes data;

        @Override
        public GetOfflineResourceResIdl build(boolean withDefaults) {
            return new GetOfflineResourceResIdl(this, withDefaults);
        }

        public Builder() {
        }

        /**
         * Copies the error and data references from an existing response into a new builder; a
         * null message leaves both unset.
         */
        public Builder(GetOfflineResourceResIdl message) {
            super(message);
            if (message != null) {
                this.error = message.error;
                this.data = message.data;
            }
        }
    }

}
