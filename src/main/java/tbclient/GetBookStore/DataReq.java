/*
 * Describes a bookstore request as a shared CommonReq part plus the forum_id to look up, assembled
 * through Builder and fixed by build. Only forum_id has a fallback: with withDefaults a missing id
 * becomes 0. The common part is copied as is in both modes and may stay null.
 */
package tbclient.GetBookStore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Asks for the bookstore of the forum forum_id.
 */
public final class DataReq extends Message {
    public static final Long DEFAULT_FORUM_ID = Long.valueOf(0L);

    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long forum_id;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
            // Example: a builder with only common set gives forum_id 0 under withDefaults and null
            // otherwise.
            if (builder.forum_id == null) {
                this.forum_id = DEFAULT_FORUM_ID;
            } else {
                this.forum_id = builder.forum_id;
            }
        } else {
            this.common = builder.common;
            this.forum_id = builder.forum_id;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public Long forum_id;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.forum_id = message.forum_id;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
