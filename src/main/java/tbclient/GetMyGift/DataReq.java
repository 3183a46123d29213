/*
 * Builds the request body for the gift list as an immutable message made of common plus user_id,
 * pn and rn. The nested Builder collects the values, and build(withDefaults) either replaces null
 * numbers with 0 or keeps them null. common has no default and stays null if unset.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One page (pn, 1-based; rn items) of the gifts a user received; user_id 0 is the requester.
 */
public final class DataReq extends Message {
    public static final Long DEFAULT_USER_ID = Long.valueOf(0L);
    public static final Integer DEFAULT_PN = Integer.valueOf(0);
    public static final Integer DEFAULT_RN = Integer.valueOf(0);

    /**
     * The shared request header type from the tbclient package, kept by reference with no default.
     */
    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long user_id;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer pn;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer rn;

    /**
     * With defaults, a builder that sets only pn 1 and rn 20 yields user_id 0, pn 1 and rn 20.
     * Without defaults, user_id stays null, and common is null on both paths.
     */
    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
            if (builder.user_id == null) {
                this.user_id = DEFAULT_USER_ID;
            } else {
                this.user_id = builder.user_id;
            }
            if (builder.pn == null) {
                this.pn = DEFAULT_PN;
            } else {
                this.pn = builder.pn;
            }
            if (builder.rn == null) {
                this.rn = DEFAULT_RN;
            } else {
                this.rn = builder.rn;
            }
        } else {
            this.common = builder.common;
            this.user_id = builder.user_id;
            this.pn = builder.pn;
            this.rn = builder.rn;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public Long user_id;
        public Integer pn;
        public Integer rn;

        public Builder() {
        }

        /**
         * Builder(null) leaves all four fields null. Otherwise every field is taken by reference,
         * including the common sub-message.
         */
        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.user_id = message.user_id;
                this.pn = message.pn;
                this.rn = message.rn;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
