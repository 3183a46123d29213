/*
 * Holds the theme update request, which carries only the shared common block at tag 1. It is built
 * through the nested Builder and wrapped by GetUpdateInfoReqIdl. Because common is a message field
 * with no default, both constructor branches assign it alike, and an unset common stays null.
 */
package tbclient.GetUpdateInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Asks for the newest version of each theme.
 */
public final class DataReq extends Message {

    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
        } else {
            this.common = builder.common;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
