/*
 * Holds the status part of a reply and serves as the error field of ApplyGameCardResIdl. It is
 * built through Builder.build(boolean), whose flag decides whether unset fields take the DEFAULT_
 * constants or stay null.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Error part of every reply. errorno 0 means success; usermsg is the text meant for the user,
 * errmsg the technical one.
 */
public final class Error extends Message {
    /**
     * DEFAULT_ERRORNO is 0, so an Error built with defaults and no errorno reads as success.
     */
    public static final Integer DEFAULT_ERRORNO = Integer.valueOf(0);
    public static final String DEFAULT_USERMSG = "";
    public static final String DEFAULT_ERRMSG = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer errorno;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String usermsg;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String errmsg;

    private Error(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: errorno 110 with no messages, built with defaults, gives usermsg "" and errmsg
        // "" rather than null. Callers can then show usermsg without a null check.
        if (withDefaults) {
            if (builder.errorno == null) {
                this.errorno = DEFAULT_ERRORNO;
            } else {
                this.errorno = builder.errorno;
            }
            if (builder.usermsg == null) {
                this.usermsg = DEFAULT_USERMSG;
            } else {
                this.usermsg = builder.usermsg;
            }
            if (builder.errmsg == null) {
                this.errmsg = DEFAULT_ERRMSG;
            } else {
                this.errmsg = builder.errmsg;
            }
        } else {
            // Without defaults a missing errorno stays null, and comparing it with 0 through
            // unboxing would then throw.
            this.errorno = builder.errorno;
            this.usermsg = builder.usermsg;
            this.errmsg = builder.errmsg;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Error> {
        public Integer errorno;
        public String usermsg;
        public String errmsg;

        public Builder() {
        }

        public Builder(Error message) {
            super(message);
            if (message != null) {
                this.errorno = message.errorno;
                this.usermsg = message.usermsg;
                this.errmsg = message.errmsg;
            }
        }

        @Override
        public Error build(boolean withDefaults) {
            return new Error(this, withDefaults);
        }
    }
}
