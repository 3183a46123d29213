/*
 * Describes one bookstore part through three fields, a title, a style code and a repeated BookInfo
 * list, which are set on Builder and frozen by build. With withDefaults, a missing title becomes
 * an empty string, a missing style becomes 0 and a missing list becomes the shared
 * DEFAULT_BOOK_LIST. Without it, the scalars keep their nulls. The list passes through
 * immutableCopyOf whenever the default is not used.
 */
package tbclient.GetBookStore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A part of a forum's bookstore: a title and its books, as cards (style 1) or as a list (style 2).
 */
public final class Section extends Message {
    public static final String DEFAULT_TITLE = "";
    /**
     * The fallback style 0 matches neither style the class comment names. Code that switches on 1
     * and 2 therefore meets a third value when defaults are on and style was never set.
     */
    public static final Integer DEFAULT_STYLE = Integer.valueOf(0);
    public static final List<BookInfo> DEFAULT_BOOK_LIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String title;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer style;
    @ProtoField(tag = 3, label = Label.REPEATED)
    public final List<BookInfo> book_list;

    private Section(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.title == null) {
                this.title = DEFAULT_TITLE;
            } else {
                this.title = builder.title;
            }
            if (builder.style == null) {
                this.style = DEFAULT_STYLE;
            } else {
                this.style = builder.style;
            }
            // Example: a builder with title set and book_list null yields style 0 and the empty
            // unmodifiable DEFAULT_BOOK_LIST under withDefaults.
            if (builder.book_list == null) {
                this.book_list = DEFAULT_BOOK_LIST;
            } else {
                this.book_list = immutableCopyOf(builder.book_list);
            }
        } else {
            this.title = builder.title;
            this.style = builder.style;
            this.book_list = immutableCopyOf(builder.book_list);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Section> {
        public String title;
        public Integer style;
        public List<BookInfo> book_list;

        public Builder() {
        }

        public Builder(Section message) {
            super(message);
            if (message != null) {
                this.title = message.title;
                this.style = message.style;
                this.book_list = copyOf(message.book_list);
            }
        }

        @Override
        public Section build(boolean withDefaults) {
            return new Section(this, withDefaults);
        }
    }
}
