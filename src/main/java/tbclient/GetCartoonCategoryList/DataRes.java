/*
 * Holds one page of category results as a has_more flag and a repeated CartoonInfo list, set on
 * Builder and frozen by build. With withDefaults, an unset flag becomes 0 and an unset list
 * becomes the shared DEFAULT_CARTOON_LIST. Otherwise the flag keeps its null. In that mode the
 * list is always passed through immutableCopyOf.
 */
package tbclient.GetCartoonCategoryList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A page of a category's books; has_more is 1 while pages follow.
 */
public final class DataRes extends Message {
    public static final Integer DEFAULT_HAS_MORE = Integer.valueOf(0);
    public static final List<CartoonInfo> DEFAULT_CARTOON_LIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer has_more;
    @ProtoField(tag = 2, label = Label.REPEATED)
    public final List<CartoonInfo> cartoon_list;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            // An unset has_more falls back to 0, which by the class comment reads as the last
            // page. A paging loop that continues only on 1 therefore stops here.
            if (builder.has_more == null) {
                this.has_more = DEFAULT_HAS_MORE;
            } else {
                this.has_more = builder.has_more;
            }
            if (builder.cartoon_list == null) {
                this.cartoon_list = DEFAULT_CARTOON_LIST;
            } else {
                this.cartoon_list = immutableCopyOf(builder.cartoon_list);
            }
        } else {
            this.has_more = builder.has_more;
            this.cartoon_list = immutableCopyOf(builder.cartoon_list);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Integer has_more;
        public List<CartoonInfo> cartoon_list;

        public Builder() {
        }

        /**
         * The list goes through copyOf while has_more is assigned directly; a null message leaves
         * both unset.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.has_more = message.has_more;
                this.cartoon_list = copyOf(message.cartoon_list);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
