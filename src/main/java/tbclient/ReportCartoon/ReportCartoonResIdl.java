/*
 * Outer response envelope for the cartoon report, pairing a tbclient.Error at tag 1 with a DataRes
 * at tag 2. Since this DataRes declares no fields, error is the only field here that can hold
 * values.
 */
package tbclient.ReportCartoon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReportCartoonResIdl extends Message {
    /**
     * @see tbclient.Error
     */
    @ProtoField(tag = 1)
    public final tbclient.Error error;

    @ProtoField(tag = 2)
    public final DataRes data;

    private ReportCartoonResIdl(Builder builder, boolean withDefaults) {
        super(builder);
        // Neither nested message has a default, so both branches keep error and data exactly as
        // set, leaving each null when absent.
        if (withDefaults) {
            this.error = builder.error;
            this.data = builder.data;
        } else {
            if (builder.error == null) {
                this.error = null;
            } else {
                this.error = builder.error;
            }
            if (builder.data == null) {
                this.data = null;
            } else {
                this.data = builder.data;
            }
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ReportCartoonResIdl> {

        public tbclient.Error error;

        public DataRes data;

        public Builder() {
        }

        public Builder(ReportCartoonResIdl message) {
            super(message);
            // A null message leaves both fields unset, giving an empty Builder.
            if (message != null) {
                this.error = message.error;
                this.data = message.data;
            }
        }

        @Override
        public ReportCartoonResIdl build(boolean withDefaults) {
            return new ReportCartoonResIdl(this, withDefaults);
        }
    }
}
