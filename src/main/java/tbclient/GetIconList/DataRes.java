/*
 * Holds the icon-list reply as an immutable message. Callers fill the public fields of the nested
 * Builder, and build(withDefaults) hands that builder to the private constructor, which freezes
 * the values into final fields. With withDefaults true, the two repeated fields never come out
 * null because a null builder list is replaced by a shared empty default. user_info and setting
 * have no default, so they stay null whenever the builder left them unset.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Reply payload of the icon (T-bean) list: the user's membership, the fixed-price icons, the
 * custom-amount entries and the shop settings.
 */
public final class DataRes extends Message {
    /**
     * These shared empty lists fill icon_info and custom when the builder left them null and
     * defaults are requested, so every such message points at the same list object.
     */
    public static final List<IconInfo> DEFAULT_ICON_INFO = Collections.emptyList();
    public static final List<Custom> DEFAULT_CUSTOM = Collections.emptyList();

    @ProtoField(tag = 1)
    public final UserInfo user_info;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public final List<IconInfo> icon_info;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public final List<Custom> custom;
    @ProtoField(tag = 4)
    public final Setting setting;

    /**
     * Both branches take user_info and setting by reference. They differ only in the lists: the
     * false branch hands even a null builder list straight to immutableCopyOf, instead of
     * substituting the shared empty default.
     */
    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.user_info = builder.user_info;
            if (builder.icon_info == null) {
                this.icon_info = DEFAULT_ICON_INFO;
            } else {
                this.icon_info = immutableCopyOf(builder.icon_info);
            }
            if (builder.custom == null) {
                this.custom = DEFAULT_CUSTOM;
            } else {
                this.custom = immutableCopyOf(builder.custom);
            }
            this.setting = builder.setting;
        } else {
            this.user_info = builder.user_info;
            this.icon_info = immutableCopyOf(builder.icon_info);
            this.custom = immutableCopyOf(builder.custom);
            this.setting = builder.setting;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public UserInfo user_info;
        public List<IconInfo> icon_info;
        public List<Custom> custom;
        public Setting setting;

        public Builder() {
        }

        /**
         * Builder(null) leaves every field null, so building it with defaults gives two empty
         * lists and null user_info and setting. Otherwise the sub-messages are shared with the
         * source message and the lists go through copyOf.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.user_info = message.user_info;
                this.icon_info = DataRes.copyOf(message.icon_info);
                this.custom = DataRes.copyOf(message.custom);
                this.setting = message.setting;
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
