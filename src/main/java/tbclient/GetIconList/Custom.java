/*
 * Holds an icon entry as five Wire fields: a string icon id, a name, two picture strings and an
 * INT32 duration. Callers set the Builder fields and call build. With withDefaults true each null
 * becomes empty text or 0; with false, nulls are kept. Builder(Custom) copies an existing
 * message's values for editing.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A custom-amount entry: the icon id to buy, its name, pictures and duration in days.
 */
public final class Custom extends Message {
    /**
     * icon_id is a String, not a number, so its default is empty text; code that turns it into a
     * number has to handle that empty value.
     */
    public static final String DEFAULT_ICON_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PIC_URL = "";
    public static final String DEFAULT_PACKAGE_PIC = "";
    public static final Integer DEFAULT_DURATION = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String icon_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String pic_url;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String package_pic;
    /**
     * A boxed Integer: under build(false) it can be null, and unboxing it to an int then throws
     * NullPointerException.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer duration;

    private Custom(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: icon_id "a1" and duration 30 with the others unset give "a1", "", "", "" and 30
        // with defaults; with false, the three unset strings stay null.
        if (withDefaults) {
            if (builder.icon_id == null) {
                this.icon_id = DEFAULT_ICON_ID;
            } else {
                this.icon_id = builder.icon_id;
            }
            if (builder.name == null) {
                this.name = DEFAULT_NAME;
            } else {
                this.name = builder.name;
            }
            if (builder.pic_url == null) {
                this.pic_url = DEFAULT_PIC_URL;
            } else {
                this.pic_url = builder.pic_url;
            }
            if (builder.package_pic == null) {
                this.package_pic = DEFAULT_PACKAGE_PIC;
            } else {
                this.package_pic = builder.package_pic;
            }
            if (builder.duration == null) {
                this.duration = DEFAULT_DURATION;
            } else {
                this.duration = builder.duration;
            }
        } else {
            this.icon_id = builder.icon_id;
            this.name = builder.name;
            this.pic_url = builder.pic_url;
            this.package_pic = builder.package_pic;
            this.duration = builder.duration;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Custom> {
        public String icon_id;
        public String name;
        public String pic_url;
        public String package_pic;
        public Integer duration;

        public Builder() {
        }

        /**
         * A null message leaves all five fields unset, so build(true) would then yield all
         * defaults.
         */
        public Builder(Custom message) {
            super(message);
            if (message != null) {
                this.icon_id = message.icon_id;
                this.name = message.name;
                this.pic_url = message.pic_url;
                this.package_pic = message.package_pic;
                this.duration = message.duration;
            }
        }

        @Override
        public Custom build(boolean withDefaults) {
            return new Custom(this, withDefaults);
        }
    }
}
