/*
 * Holds one book entry as six scalar fields that are set on Builder and frozen by build. The
 * private constructor has two modes. With withDefaults, each null field is replaced by its
 * DEFAULT_ constant: 0 for the two ids and an empty string for the texts. Without it, nulls are
 * kept as they are. Builder(BookInfo) seeds a builder from an existing entry, so a caller can
 * change one field and build again.
 */
package tbclient.GetBookStore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A book shown in a forum's bookstore.
 */
public final class BookInfo extends Message {
    /**
     * Fallbacks used only when build runs with withDefaults; on that path ids fall back to 0 and
     * texts to an empty string, so no field of the result is null.
     */
    public static final Long DEFAULT_CARTOON_ID = Long.valueOf(0L);
    public static final Long DEFAULT_FORUM_ID = Long.valueOf(0L);
    public static final String DEFAULT_CARTOON_NAME = "";
    public static final String DEFAULT_AUTHOR = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final String DEFAULT_INTRODUCTION = "";

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long cartoon_id;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long forum_id;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String cartoon_name;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String author;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String cover_url;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String introduction;

    /**
     * Example: a builder with cartoon_id 7 and nothing else gives forum_id 0 and empty strings for
     * the four texts when withDefaults is set. Without it, those five fields stay null and only
     * cartoon_id is 7.
     */
    private BookInfo(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.cartoon_id == null) {
                this.cartoon_id = DEFAULT_CARTOON_ID;
            } else {
                this.cartoon_id = builder.cartoon_id;
            }
            if (builder.forum_id == null) {
                this.forum_id = DEFAULT_FORUM_ID;
            } else {
                this.forum_id = builder.forum_id;
            }
            if (builder.cartoon_name == null) {
                this.cartoon_name = DEFAULT_CARTOON_NAME;
            } else {
                this.cartoon_name = builder.cartoon_name;
            }
            if (builder.author == null) {
                this.author = DEFAULT_AUTHOR;
            } else {
                this.author = builder.author;
            }
            if (builder.cover_url == null) {
                this.cover_url = DEFAULT_COVER_URL;
            } else {
                this.cover_url = builder.cover_url;
            }
            if (builder.introduction == null) {
                this.introduction = DEFAULT_INTRODUCTION;
            } else {
                this.introduction = builder.introduction;
            }
        } else {
            // Without defaults, nulls pass straight through, so callers on this path must
            // null-check every field.
            this.cartoon_id = builder.cartoon_id;
            this.forum_id = builder.forum_id;
            this.cartoon_name = builder.cartoon_name;
            this.author = builder.author;
            this.cover_url = builder.cover_url;
            this.introduction = builder.introduction;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BookInfo> {
        public Long cartoon_id;
        public Long forum_id;
        public String cartoon_name;
        public String author;
        public String cover_url;
        public String introduction;

        public Builder() {
        }

        /**
         * Field values are shared by reference, which is harmless here since Long and String are
         * immutable; a null message yields an empty builder.
         */
        public Builder(BookInfo message) {
            super(message);
            if (message != null) {
                this.cartoon_id = message.cartoon_id;
                this.forum_id = message.forum_id;
                this.cartoon_name = message.cartoon_name;
                this.author = message.author;
                this.cover_url = message.cover_url;
                this.introduction = message.introduction;
            }
        }

        @Override
        public BookInfo build(boolean withDefaults) {
            return new BookInfo(this, withDefaults);
        }
    }
}
