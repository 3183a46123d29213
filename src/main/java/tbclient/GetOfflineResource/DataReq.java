/*
 * Request payload for fetching a cartoon's offline resources, a Wire protobuf message with the
 * common request header and a cartoon id under tags 1 and 3. The Builder gathers both values, and
 * build(withDefaults) passes it to the private constructor that fills the final fields.
 */
package tbclient.GetOfflineResource;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq extends Message {
    public static final Long DEFAULT_CARTOON_ID = 0L;
    @ProtoField(tag = 1)
    public final CommonReq common;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long cartoon_id;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
            // An unset id becomes DEFAULT_CARTOON_ID, which is 0, only in the defaults branch;
            // build(false) keeps null, and common is never defaulted.
            if (builder.cartoon_id == null) {
                this.cartoon_id = DEFAULT_CARTOON_ID;
            } else {
                this.cartoon_id = builder.cartoon_id;
            }
        } else {
            this.common = builder.common;
            this.cartoon_id = builder.cartoon_id;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public CommonReq common;
        public Long cartoon_id;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.cartoon_id = message.cartoon_id;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }

}
