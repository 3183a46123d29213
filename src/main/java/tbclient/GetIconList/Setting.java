/*
 * Holds three integer shop settings as an immutable message built from a Builder: build(true)
 * turns any unset value into 0 and build(false) keeps it null.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Shop settings: VIP bonus switch (1 = on) and percentage, and the limit for a custom amount.
 */
public final class Setting extends Message {
    /**
     * All three defaults are 0, so with defaults an absent vip_extra_switch reads 0 and cannot be
     * told apart from one explicitly set to 0.
     */
    public static final Integer DEFAULT_VIP_EXTRA_SWITCH = Integer.valueOf(0);
    public static final Integer DEFAULT_VIP_EXTRA_PERCENT = Integer.valueOf(0);
    public static final Integer DEFAULT_AMOUNT_PAY_LIMIT = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer vip_extra_switch;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer vip_extra_percent;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer amount_pay_limit;

    /**
     * Each field is checked on its own. A builder with only vip_extra_percent 10 set gives
     * vip_extra_switch 0, vip_extra_percent 10 and amount_pay_limit 0 on the defaults path, and
     * null, 10, null otherwise.
     */
    private Setting(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.vip_extra_switch == null) {
                this.vip_extra_switch = DEFAULT_VIP_EXTRA_SWITCH;
            } else {
                this.vip_extra_switch = builder.vip_extra_switch;
            }
            if (builder.vip_extra_percent == null) {
                this.vip_extra_percent = DEFAULT_VIP_EXTRA_PERCENT;
            } else {
                this.vip_extra_percent = builder.vip_extra_percent;
            }
            if (builder.amount_pay_limit == null) {
                this.amount_pay_limit = DEFAULT_AMOUNT_PAY_LIMIT;
            } else {
                this.amount_pay_limit = builder.amount_pay_limit;
            }
        } else {
            this.vip_extra_switch = builder.vip_extra_switch;
            this.vip_extra_percent = builder.vip_extra_percent;
            this.amount_pay_limit = builder.amount_pay_limit;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Setting> {
        public Integer vip_extra_switch;
        public Integer vip_extra_percent;
        public Integer amount_pay_limit;

        public Builder() {
        }

        /**
         * Copies the three values from an existing Setting so one of them can be changed and the
         * message rebuilt; a null message leaves the builder empty.
         */
        public Builder(Setting message) {
            super(message);
            if (message != null) {
                this.vip_extra_switch = message.vip_extra_switch;
                this.vip_extra_percent = message.vip_extra_percent;
                this.amount_pay_limit = message.amount_pay_limit;
            }
        }

        @Override
        public Setting build(boolean withDefaults) {
            return new Setting(this, withDefaults);
        }
    }
}
