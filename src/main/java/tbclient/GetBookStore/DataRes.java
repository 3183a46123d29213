/*
 * Holds the bookstore reply as a repeated list of Section entries, set on Builder and frozen by
 * build. With withDefaults, a missing list becomes the shared DEFAULT_SECTION_LIST. A present
 * list, and in the other mode any list at all, is passed through immutableCopyOf rather than
 * stored directly.
 */
package tbclient.GetBookStore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A forum's bookstore, part by part.
 */
public final class DataRes extends Message {
    /**
     * Collections.emptyList is immutable and shared, so calling add on section_list of a message
     * built from an empty builder with defaults throws UnsupportedOperationException.
     */
    public static final List<Section> DEFAULT_SECTION_LIST = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED)
    public final List<Section> section_list;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.section_list == null) {
                this.section_list = DEFAULT_SECTION_LIST;
            } else {
                this.section_list = immutableCopyOf(builder.section_list);
            }
        } else {
            this.section_list = immutableCopyOf(builder.section_list);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public List<Section> section_list;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                // The list goes through copyOf instead of being assigned directly; a null message
                // leaves the builder's list unset.
                this.section_list = copyOf(message.section_list);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
