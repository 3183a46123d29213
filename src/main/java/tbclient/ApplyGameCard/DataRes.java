/*
 * Holds the result of a card claim, read from the reply's data field. build(boolean) passes the
 * builder to the private constructor, which either fills unset fields from the DEFAULT_ constants
 * or copies them unchanged.
 */
package tbclient.ApplyGameCard;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The card code given to the user and the cards left.
 */
public final class DataRes extends Message {
    public static final String DEFAULT_CODE = "";
    public static final Integer DEFAULT_REMAIN = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String code;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer remain;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        // With defaults, a reply lacking both fields gives code "" and remain 0, so a missing code
        // and an empty one look the same. Without defaults both stay null.
        if (withDefaults) {
            if (builder.code == null) {
                this.code = DEFAULT_CODE;
            } else {
                this.code = builder.code;
            }
            if (builder.remain == null) {
                this.remain = DEFAULT_REMAIN;
            } else {
                this.remain = builder.remain;
            }
        } else {
            this.code = builder.code;
            this.remain = builder.remain;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public String code;
        public Integer remain;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.code = message.code;
                this.remain = message.remain;
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
