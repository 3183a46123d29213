/*
 * Pairs a txt string with a url string as an immutable message built from a Builder: build(true)
 * turns either unset value into an empty string and build(false) keeps it null.
 */
package tbclient.GetMyGift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A text of the gift list header and the page it links to.
 */
public final class TxtUrl extends Message {
    public static final String DEFAULT_TXT = "";
    public static final String DEFAULT_URL = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String txt;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String url;

    /**
     * Example: a builder with only txt set builds to url "" with defaults and url null without.
     * Code that uses url must therefore handle an empty value on the first path and a null value
     * on the second.
     */
    private TxtUrl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.txt == null) {
                this.txt = DEFAULT_TXT;
            } else {
                this.txt = builder.txt;
            }
            if (builder.url == null) {
                this.url = DEFAULT_URL;
            } else {
                this.url = builder.url;
            }
        } else {
            this.txt = builder.txt;
            this.url = builder.url;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<TxtUrl> {
        public String txt;
        public String url;

        public Builder() {
        }

        public Builder(TxtUrl message) {
            super(message);
            if (message != null) {
                this.txt = message.txt;
                this.url = message.url;
            }
        }

        @Override
        public TxtUrl build(boolean withDefaults) {
            return new TxtUrl(this, withDefaults);
        }
    }
}
