/*
 * Request body naming one gift category plus the common parameters, built from Builder fields.
 * build(withDefaults) turns an unset category_id into 0 but never creates common.
 */
package tbclient.GetGiftListByCategoryId;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request body: the gift category to list, plus the common parameters.
 */
public final class DataReq extends Message {
    public static final Integer DEFAULT_CATEGORY_ID = Integer.valueOf(0);

    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer category_id;

    /**
     * Example: category_id 7 with common unset gives common null and category_id 7 either way;
     * with category_id unset, true gives 0 and false gives null.
     */
    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
            if (builder.category_id == null) {
                this.category_id = DEFAULT_CATEGORY_ID;
            } else {
                this.category_id = builder.category_id;
            }
        } else {
            this.common = builder.common;
            this.category_id = builder.category_id;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public Integer category_id;

        public Builder() {
        }

        /**
         * A null message leaves both builder fields unset.
         */
        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.category_id = message.category_id;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
