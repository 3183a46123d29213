/*
 * Response payload for the chapter listing: repeated chapter ids, repeated chapter entries, and
 * book and user info messages. The Builder collects these values, and build(withDefaults) hands
 * them to the private constructor, which stores the lists through immutableCopyOf. The copying
 * Builder constructor goes the other way, turning a built message back into an editable builder.
 */
package tbclient.GetAllChapters;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import tbclient.CartoonBookInfo;
import tbclient.CartoonChapterInfo;
import tbclient.CartoonUserInfo;

public final class DataRes extends Message {
    public static final List<Integer> DEFAULT_CHAPTER_ID = Collections.emptyList();
    public static final List<CartoonChapterInfo> DEFAULT_CHAPTER_LIST = Collections.emptyList();
    /**
     * Tag 1 is a repeated int32 field, read and written as a list of Integer.
     */
    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.INT32)
    public final List<Integer> chapter_id;
    @ProtoField(tag = 2)
    public final CartoonBookInfo book_info;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public final List<CartoonChapterInfo> chapter_list;
    @ProtoField(tag = 4)
    public final CartoonUserInfo user_info;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            // With defaults, a null list becomes the shared empty constant, so a builder with only
            // book_info set yields chapter_id and chapter_list both empty rather than null.
            if (builder.chapter_id == null) {
                this.chapter_id = DEFAULT_CHAPTER_ID;
            } else {
                this.chapter_id = immutableCopyOf(builder.chapter_id);
            }
            this.book_info = builder.book_info;
            if (builder.chapter_list == null) {
                this.chapter_list = DEFAULT_CHAPTER_LIST;
            } else {
                this.chapter_list = immutableCopyOf(builder.chapter_list);
            }
            this.user_info = builder.user_info;
            // The early return skips the no-defaults assignments below, because each final field
            // may be assigned only once.
            return;
        }
        // Without defaults, the lists still pass through immutableCopyOf, and the two info
        // messages are assigned as given, possibly null.
        this.chapter_id = immutableCopyOf(builder.chapter_id);
        this.book_info = builder.book_info;
        this.chapter_list = immutableCopyOf(builder.chapter_list);
        this.user_info = builder.user_info;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public List<Integer> chapter_id;
        public CartoonBookInfo book_info;
        public List<CartoonChapterInfo> chapter_list;
        public CartoonUserInfo user_info;

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }

        public Builder() {
        }

        /**
         * Copies a message back into a builder; the lists go through copyOf while book_info and
         * user_info are shared by reference, and a null message leaves every field null.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.chapter_id = DataRes.copyOf(message.chapter_id);
                this.book_info = message.book_info;
                this.chapter_list = DataRes.copyOf(message.chapter_list);
                this.user_info = message.user_info;
            }
        }
    }

}
