/*
 * Carries the paging request for the shelf: the page number pn, the page size rn and the shared
 * common block. It is built through the nested Builder and wrapped by GetMyShelfReqIdl at tag 1.
 * Under build(true) an unset pn or rn becomes 0.
 */
package tbclient.GetMyShelf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One page (pn, 1-based; rn items) of the books whose forums the reader follows.
 */
public final class DataReq extends Message {
    public static final Integer DEFAULT_PN = Integer.valueOf(0);
    public static final Integer DEFAULT_RN = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer pn;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer rn;
    /**
     * common is a nested message, so it has no DEFAULT_ constant and stays null when unset, even
     * under withDefaults.
     */
    @ProtoField(tag = 3)
    public final tbclient.CommonReq common;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        // For example, a builder with pn = 2 and rn unset builds with defaults to pn 2 and rn 0.
        // Without defaults, rn stays null.
        if (withDefaults) {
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
            this.common = builder.common;
        } else {
            this.pn = builder.pn;
            this.rn = builder.rn;
            this.common = builder.common;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public Integer pn;
        public Integer rn;
        public tbclient.CommonReq common;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.pn = message.pn;
                this.rn = message.rn;
                this.common = message.common;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
