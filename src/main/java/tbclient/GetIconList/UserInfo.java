package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The buyer's membership; is_mem 2 gets the VIP bonus.
 */
public final class UserInfo extends Message {
    public static final Integer DEFAULT_IS_MEM = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer is_mem;

    private UserInfo(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.is_mem == null) {
                this.is_mem = DEFAULT_IS_MEM;
            } else {
                this.is_mem = builder.is_mem;
            }
        } else {
            this.is_mem = builder.is_mem;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UserInfo> {
        public Integer is_mem;

        public Builder() {
        }

        public Builder(UserInfo message) {
            super(message);
            if (message != null) {
                this.is_mem = message.is_mem;
            }
        }

        @Override
        public UserInfo build(boolean withDefaults) {
            return new UserInfo(this, withDefaults);
        }
    }
}
