/*
 * Request body for the gift list: common parameters, a receiver id and a source string, built
 * through Builder. build(withDefaults) fills to_uid and source_type with 0 and empty text when
 * unset, but never creates common.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The gift tab for a receiver, from a scene.
 */
public final class DataReq extends Message {
    public static final Long DEFAULT_TO_UID = Long.valueOf(0L);
    public static final String DEFAULT_SOURCE_TYPE = "";

    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long to_uid;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String source_type;

    /**
     * common is a nested message with no default, so both branches copy it as-is, and it stays
     * null unless the caller sets it.
     */
    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
            // Example: to_uid unset and source_type "x" give to_uid 0 and source_type "x" under
            // withDefaults; with false, to_uid stays null.
            if (builder.to_uid == null) {
                this.to_uid = DEFAULT_TO_UID;
            } else {
                this.to_uid = builder.to_uid;
            }
            if (builder.source_type == null) {
                this.source_type = DEFAULT_SOURCE_TYPE;
            } else {
                this.source_type = builder.source_type;
            }
        } else {
            this.common = builder.common;
            this.to_uid = builder.to_uid;
            this.source_type = builder.source_type;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public Long to_uid;
        public String source_type;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.to_uid = message.to_uid;
                this.source_type = message.source_type;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
