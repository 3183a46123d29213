/*
 * Holds a number and its display name as a Wire message made through Builder. build(withDefaults)
 * either fills unset values with 0 and empty text or keeps them null.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One count choice of the gift tab: the number and its name.
 */
public final class PresentNumInfo extends Message {
    public static final Integer DEFAULT_NUM = Integer.valueOf(0);
    public static final String DEFAULT_NAME = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer num;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;

    /**
     * Example: num 10 with name unset gives 10 and "" with defaults, or 10 and null without them;
     * a num of 0 after build(true) may mean the field was never set.
     */
    private PresentNumInfo(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.num == null) {
                this.num = DEFAULT_NUM;
            } else {
                this.num = builder.num;
            }
            if (builder.name == null) {
                this.name = DEFAULT_NAME;
            } else {
                this.name = builder.name;
            }
        } else {
            this.num = builder.num;
            this.name = builder.name;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PresentNumInfo> {
        public Integer num;
        public String name;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise both values are carried over for
         * editing.
         */
        public Builder(PresentNumInfo message) {
            super(message);
            if (message != null) {
                this.num = message.num;
                this.name = message.name;
            }
        }

        @Override
        public PresentNumInfo build(boolean withDefaults) {
            return new PresentNumInfo(this, withDefaults);
        }
    }
}
