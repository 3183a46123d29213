/*
 * Holds one page of the shelf response: a has_more flag and a repeated list of BookInfo entries.
 * It is built through the nested Builder and carried in GetMyShelfResIdl at tag 2. The list is
 * handled differently from the scalar: it passes through immutableCopyOf instead of plain
 * assignment.
 */
package tbclient.GetMyShelf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A page of the reader's followed books; has_more is 1 while pages follow.
 */
public final class DataRes extends Message {
    public static final Integer DEFAULT_HAS_MORE = Integer.valueOf(0);
    /**
     * One shared empty list serves every defaulted message, which works because
     * Collections.emptyList() cannot be modified.
     */
    public static final List<BookInfo> DEFAULT_FOLLOWED_CARTOON = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer has_more;
    @ProtoField(tag = 2, label = Label.REPEATED)
    public final List<BookInfo> followed_cartoon;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.has_more == null) {
                this.has_more = DEFAULT_HAS_MORE;
            } else {
                this.has_more = builder.has_more;
            }
            // Only a null list takes the default. An empty list set on the builder is still passed
            // through immutableCopyOf.
            if (builder.followed_cartoon == null) {
                this.followed_cartoon = DEFAULT_FOLLOWED_CARTOON;
            } else {
                this.followed_cartoon = immutableCopyOf(builder.followed_cartoon);
            }
        } else {
            this.has_more = builder.has_more;
            // Without defaults has_more may stay null, while the list still goes through
            // immutableCopyOf, so whatever that helper returns for a null list is what callers
            // see.
            this.followed_cartoon = immutableCopyOf(builder.followed_cartoon);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Integer has_more;
        public List<BookInfo> followed_cartoon;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.has_more = message.has_more;
                this.followed_cartoon = copyOf(message.followed_cartoon);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
