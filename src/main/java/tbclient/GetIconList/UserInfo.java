/*
 * Carries is_mem and tdou_num as an immutable message built from a Builder; build(true) fills
 * either one left null with 0, and build(false) keeps the null.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The buyer's membership (is_mem 2 gets the VIP bonus) and T-bean balance.
 */
public final class UserInfo extends Message {
    public static final Integer DEFAULT_IS_MEM = Integer.valueOf(0);
    /**
     * tdou_num is an INT64 held as Long, so its default is 0L rather than an Integer zero;
     * Long.equals against an Integer is always false, so the two boxed types must not be mixed.
     */
    public static final Long DEFAULT_TDOU_NUM = Long.valueOf(0L);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer is_mem;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long tdou_num;

    /**
     * Example: a builder with is_mem 2 and no tdou_num, built with defaults, gives is_mem 2 and
     * tdou_num 0; built without defaults, tdou_num is null.
     */
    private UserInfo(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.is_mem == null) {
                this.is_mem = DEFAULT_IS_MEM;
            } else {
                this.is_mem = builder.is_mem;
            }
            if (builder.tdou_num == null) {
                this.tdou_num = DEFAULT_TDOU_NUM;
            } else {
                this.tdou_num = builder.tdou_num;
            }
        } else {
            this.is_mem = builder.is_mem;
            this.tdou_num = builder.tdou_num;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UserInfo> {
        public Integer is_mem;
        public Long tdou_num;

        public Builder() {
        }

        public Builder(UserInfo message) {
            super(message);
            if (message != null) {
                this.is_mem = message.is_mem;
                this.tdou_num = message.tdou_num;
            }
        }

        @Override
        public UserInfo build(boolean withDefaults) {
            return new UserInfo(this, withDefaults);
        }
    }
}
