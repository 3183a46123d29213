/*
 * Bundles the fields shared by requests: client type, version and id, the BDUSS and cuid strings,
 * a timestamp, the network type and tbs. Both the ApplyGameCard and GetBookCover DataReq classes
 * carry it at tag 1 as common. Like the other messages, it is filled through public Builder fields
 * and built with build(boolean). There, withDefaults chooses between DEFAULT_ fallbacks and raw
 * nulls.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Common request parameters, put into each DataReq.common by the framework before sending.
 */
public final class CommonReq extends Message {
    /**
     * Numeric fallbacks are 0 and string fallbacks are empty, so a CommonReq built with defaults
     * never holds a null in any of its eight fields.
     */
    public static final Integer DEFAULT_CLIENT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_CLIENT_VERSION = "";
    public static final String DEFAULT_CLIENT_ID = "";
    public static final String DEFAULT_BDUSS = "";
    public static final String DEFAULT_CUID = "";
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final Integer DEFAULT_NET_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_TBS = "";

    /**
     * Field names keep their leading underscores and case as they stand. The wire format matches
     * fields by tag number rather than Java name, so changing a tag would change the encoding.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer _client_type;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String _client_version;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String _client_id;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String BDUSS;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String cuid;
    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long _timestamp;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer net_type;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String tbs;

    private CommonReq(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: a builder with only _client_version "1.0" and net_type 1 set gives _client_type
        // 0, _client_id "", BDUSS "", cuid "", _timestamp 0 and tbs "" next to the two set values.
        if (withDefaults) {
            if (builder._client_type == null) {
                this._client_type = DEFAULT_CLIENT_TYPE;
            } else {
                this._client_type = builder._client_type;
            }
            if (builder._client_version == null) {
                this._client_version = DEFAULT_CLIENT_VERSION;
            } else {
                this._client_version = builder._client_version;
            }
            if (builder._client_id == null) {
                this._client_id = DEFAULT_CLIENT_ID;
            } else {
                this._client_id = builder._client_id;
            }
            if (builder.BDUSS == null) {
                this.BDUSS = DEFAULT_BDUSS;
            } else {
                this.BDUSS = builder.BDUSS;
            }
            if (builder.cuid == null) {
                this.cuid = DEFAULT_CUID;
            } else {
                this.cuid = builder.cuid;
            }
            if (builder._timestamp == null) {
                this._timestamp = DEFAULT_TIMESTAMP;
            } else {
                this._timestamp = builder._timestamp;
            }
            if (builder.net_type == null) {
                this.net_type = DEFAULT_NET_TYPE;
            } else {
                this.net_type = builder.net_type;
            }
            if (builder.tbs == null) {
                this.tbs = DEFAULT_TBS;
            } else {
                this.tbs = builder.tbs;
            }
        } else {
            // Without defaults all eight values pass through unchanged, so any unset one stays
            // null.
            this._client_type = builder._client_type;
            this._client_version = builder._client_version;
            this._client_id = builder._client_id;
            this.BDUSS = builder.BDUSS;
            this.cuid = builder.cuid;
            this._timestamp = builder._timestamp;
            this.net_type = builder.net_type;
            this.tbs = builder.tbs;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CommonReq> {
        public Integer _client_type;
        public String _client_version;
        public String _client_id;
        public String BDUSS;
        public String cuid;
        public Long _timestamp;
        public Integer net_type;
        public String tbs;

        public Builder() {
        }

        /**
         * Copying an existing CommonReq lets a caller change one value, such as _timestamp, and
         * build a new message. The original, whose fields are final, stays as it was.
         */
        public Builder(CommonReq message) {
            super(message);
            if (message != null) {
                this._client_type = message._client_type;
                this._client_version = message._client_version;
                this._client_id = message._client_id;
                this.BDUSS = message.BDUSS;
                this.cuid = message.cuid;
                this._timestamp = message._timestamp;
                this.net_type = message.net_type;
                this.tbs = message.tbs;
            }
        }

        @Override
        public CommonReq build(boolean withDefaults) {
            return new CommonReq(this, withDefaults);
        }
    }
}
