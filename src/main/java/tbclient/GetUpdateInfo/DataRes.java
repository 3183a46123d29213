/*
 * Holds the theme update response as one repeated list of ThemeSkinUpdateInfo entries. It is built
 * through the nested Builder and carried in GetUpdateInfoResIdl at tag 2.
 */
package tbclient.GetUpdateInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The newest version of each theme.
 */
public final class DataRes extends Message {
    public static final List<ThemeSkinUpdateInfo> DEFAULT_PROPS = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED)
    public final List<ThemeSkinUpdateInfo> props;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            // With defaults, a null list becomes the shared DEFAULT_PROPS empty list. An empty but
            // non-null list still goes through immutableCopyOf, so both cases read as zero
            // entries.
            if (builder.props == null) {
                this.props = DEFAULT_PROPS;
            } else {
                this.props = immutableCopyOf(builder.props);
            }
        } else {
            // Without defaults a null builder list is handed straight to immutableCopyOf, so the
            // result for an unset list depends on that helper.
            this.props = immutableCopyOf(builder.props);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public List<ThemeSkinUpdateInfo> props;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.props = copyOf(message.props);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
