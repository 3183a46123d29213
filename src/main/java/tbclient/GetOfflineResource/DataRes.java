/*
 * Response payload for offline resources: a repeated list of Chapters entries plus book and user
 * info messages. build(withDefaults) sends the Builder's values to the private constructor, which
 * stores the list through immutableCopyOf and the two info messages as given, and the copying
 * Builder constructor turns a message back into an editable builder.
 */
package tbclient.GetOfflineResource;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import tbclient.CartoonBookInfo;
import tbclient.CartoonUserInfo;

public final class DataRes extends Message {
    public static final List<Chapters> DEFAULT_CHAPTERS = Collections.emptyList();
    @ProtoField(label = Label.REPEATED, tag = 1)
    public final List<Chapters> chapters;
    @ProtoField(tag = 2)
    public final CartoonBookInfo book_info;
    @ProtoField(tag = 3)
    public final CartoonUserInfo user_info;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            // When defaults are requested, a null chapters list becomes the empty
            // DEFAULT_CHAPTERS, so a builder with no chapters set still yields an empty list, not
            // null.
            if (builder.chapters == null) {
                this.chapters = DEFAULT_CHAPTERS;
            } else {
                this.chapters = immutableCopyOf(builder.chapters);
            }
            this.book_info = builder.book_info;
            this.user_info = builder.user_info;
            // Returning here keeps the final fields from being assigned a second time by the
            // no-defaults path below.
            return;
        }
        this.chapters = immutableCopyOf(builder.chapters);
        this.book_info = builder.book_info;
        this.user_info = builder.user_info;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public List<Chapters> chapters;
        public CartoonBookInfo book_info;
        public CartoonUserInfo user_info;

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }

        public Builder() {
        }

        /**
         * Chapters go through copyOf while the info messages are shared by reference; a null
         * message leaves the builder empty.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.chapters = DataRes.copyOf(message.chapters);
                this.book_info = message.book_info;
                this.user_info = message.user_info;
            }
        }
    }

}
