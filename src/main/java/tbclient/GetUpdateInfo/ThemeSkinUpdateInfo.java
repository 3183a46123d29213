/*
 * Pairs a theme's props_id with its version as an immutable Wire message. It is built through the
 * nested Builder, whose build(withDefaults) replaces unset fields with 0 when withDefaults is
 * true.
 */
package tbclient.GetUpdateInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The newest package of one theme: its id and version.
 */
public final class ThemeSkinUpdateInfo extends Message {
    public static final Integer DEFAULT_PROPS_ID = Integer.valueOf(0);
    public static final Integer DEFAULT_VERSION = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer props_id;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer version;

    private ThemeSkinUpdateInfo(Builder builder, boolean withDefaults) {
        super(builder);
        // For example, a builder with props_id = 7 and no version builds with defaults to version
        // 0. Without defaults, version stays null, and unboxing it would throw a
        // NullPointerException.
        if (withDefaults) {
            if (builder.props_id == null) {
                this.props_id = DEFAULT_PROPS_ID;
            } else {
                this.props_id = builder.props_id;
            }
            if (builder.version == null) {
                this.version = DEFAULT_VERSION;
            } else {
                this.version = builder.version;
            }
        } else {
            this.props_id = builder.props_id;
            this.version = builder.version;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ThemeSkinUpdateInfo> {
        public Integer props_id;
        public Integer version;

        public Builder() {
        }

        public Builder(ThemeSkinUpdateInfo message) {
            super(message);
            // A null message leaves both fields null, which build(true) turns into 0 and 0.
            if (message != null) {
                this.props_id = message.props_id;
                this.version = message.version;
            }
        }

        @Override
        public ThemeSkinUpdateInfo build(boolean withDefaults) {
            return new ThemeSkinUpdateInfo(this, withDefaults);
        }
    }
}
