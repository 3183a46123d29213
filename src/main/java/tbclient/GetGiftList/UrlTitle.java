/*
 * Holds a text and a url string as a Wire message. The Builder gathers them, and
 * build(withDefaults) decides whether unset strings become empty or stay null.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A link of the gift tab: its text and url.
 */
public final class UrlTitle extends Message {
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_URL = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String text;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String url;

    /**
     * With defaults, a builder holding only url gives text "" and that url, so an empty text means
     * either unset or sent empty; with false, text stays null.
     */
    private UrlTitle(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.text == null) {
                this.text = DEFAULT_TEXT;
            } else {
                this.text = builder.text;
            }
            if (builder.url == null) {
                this.url = DEFAULT_URL;
            } else {
                this.url = builder.url;
            }
        } else {
            this.text = builder.text;
            this.url = builder.url;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UrlTitle> {
        public String text;
        public String url;

        public Builder() {
        }

        /**
         * Copies both strings from a non-null message; a null message leaves both unset.
         */
        public Builder(UrlTitle message) {
            super(message);
            if (message != null) {
                this.text = message.text;
                this.url = message.url;
            }
        }

        @Override
        public UrlTitle build(boolean withDefaults) {
            return new UrlTitle(this, withDefaults);
        }
    }
}
