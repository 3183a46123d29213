/*
 * Holds one shelf entry as an immutable Wire protobuf message whose seven fields are filled only
 * through the nested Builder. A caller sets any subset of the public builder fields and calls
 * build(withDefaults). The private constructor then copies each field across, and when
 * withDefaults is true it swaps every null for the matching DEFAULT_ constant, so a defaulted
 * message has no null fields. Builder(BookInfo) copies a message's fields back into a builder so
 * it can be edited and rebuilt.
 */
package tbclient.GetMyShelf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One book on the reader's shelf.
 */
public final class BookInfo extends Message {
    /**
     * The DEFAULT_ constants are read only by the withDefaults branch of the constructor. They are
     * zero for the id, count and flag fields, so after build(true) a zero cannot be told apart
     * from a field that was never set.
     */
    public static final Long DEFAULT_CARTOON_ID = Long.valueOf(0L);
    public static final String DEFAULT_CARTOON_NAME = "";
    public static final String DEFAULT_AUTHOR = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final Integer DEFAULT_CHAPTER_NUM = Integer.valueOf(0);
    public static final Integer DEFAULT_IS_FINISHED = Integer.valueOf(0);
    public static final Long DEFAULT_FORUM_ID = Long.valueOf(0L);

    /**
     * Tags 1 to 7 identify each field in the encoded bytes, so renumbering or reusing a tag breaks
     * decoding by the other side. INT64 fields are held as Long and INT32 fields as Integer.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long cartoon_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String cartoon_name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String author;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String cover_url;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer chapter_num;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer is_finished;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public final Long forum_id;

    private BookInfo(Builder builder, boolean withDefaults) {
        super(builder);
        // With defaults each field is checked on its own. For example, a builder holding only
        // chapter_num = 12 yields chapter_num 12, cartoon_id 0, is_finished 0 and forum_id 0, and
        // the DEFAULT_ strings for the other three fields.
        if (withDefaults) {
            if (builder.cartoon_id == null) {
                this.cartoon_id = DEFAULT_CARTOON_ID;
            } else {
                this.cartoon_id = builder.cartoon_id;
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
            if (builder.chapter_num == null) {
                this.chapter_num = DEFAULT_CHAPTER_NUM;
            } else {
                this.chapter_num = builder.chapter_num;
            }
            if (builder.is_finished == null) {
                this.is_finished = DEFAULT_IS_FINISHED;
            } else {
                this.is_finished = builder.is_finished;
            }
            if (builder.forum_id == null) {
                this.forum_id = DEFAULT_FORUM_ID;
            } else {
                this.forum_id = builder.forum_id;
            }
        } else {
            // Without defaults every field is copied as is, so unset fields stay null and callers
            // must null-check before unboxing, for example before is_finished.intValue().
            this.cartoon_id = builder.cartoon_id;
            this.cartoon_name = builder.cartoon_name;
            this.author = builder.author;
            this.cover_url = builder.cover_url;
            this.chapter_num = builder.chapter_num;
            this.is_finished = builder.is_finished;
            this.forum_id = builder.forum_id;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BookInfo> {
        public Long cartoon_id;
        public String cartoon_name;
        public String author;
        public String cover_url;
        public Integer chapter_num;
        public Integer is_finished;
        public Long forum_id;

        public Builder() {
        }

        public Builder(BookInfo message) {
            super(message);
            // A null message leaves every field null, so build(true) then gives a message made
            // entirely of defaults.
            if (message != null) {
                this.cartoon_id = message.cartoon_id;
                this.cartoon_name = message.cartoon_name;
                this.author = message.author;
                this.cover_url = message.cover_url;
                this.chapter_num = message.chapter_num;
                this.is_finished = message.is_finished;
                this.forum_id = message.forum_id;
            }
        }

        /**
         * Hands this builder to the private constructor, which reads each field once. Changing the
         * builder after build does not change the returned message.
         */
        @Override
        public BookInfo build(boolean withDefaults) {
            return new BookInfo(this, withDefaults);
        }
    }
}
