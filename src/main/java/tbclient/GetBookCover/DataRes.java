/*
 * Carries the full cover page of one cartoon in fifteen fields: the book, its forum, the reader's
 * flags, the chapter list and a CartoonUserInfo. Values enter through the public Builder fields
 * and leave through build(boolean), which hands the builder to the private constructor. With
 * withDefaults true, each scalar null becomes its DEFAULT_ constant and a null chapter list
 * becomes an empty list. user_info gets no fallback in either branch.
 */
package tbclient.GetBookCover;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A book's cover page: the book, its chapters, its forum and the reader's state (forum followed, bought, VIP).
 */
public final class DataRes extends Message {
    /**
     * Scalar fallbacks are 0 or the empty string, and the four is_ flags all fall back to 0.
     */
    public static final Long DEFAULT_CARTOON_ID = Long.valueOf(0L);
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final String DEFAULT_AUTHOR = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_BOTTOM_TITLE = "";
    public static final String DEFAULT_INTRODUCTION = "";
    public static final Integer DEFAULT_IS_FINISHED = Integer.valueOf(0);
    public static final Integer DEFAULT_IS_VIP = Integer.valueOf(0);
    public static final Integer DEFAULT_IS_PURCHASED = Integer.valueOf(0);
    public static final Long DEFAULT_FORUM_ID = Long.valueOf(0L);
    public static final String DEFAULT_FORUM_NAME = "";
    public static final Integer DEFAULT_IS_LIKE = Integer.valueOf(0);
    /**
     * This is one shared list from Collections.emptyList, which throws on add. A page built with
     * defaults and no chapters must therefore not be added to through chapter_list.
     */
    public static final List<tbclient.CartoonChapterInfo> DEFAULT_CHAPTER_LIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long cartoon_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String cover_url;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String author;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String category;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String bottom_title;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String introduction;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer is_finished;
    /**
     * This is_vip is separate from user_info.is_vip; the constructor fills the two independently.
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer is_vip;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer is_purchased;
    @ProtoField(tag = 11, type = Datatype.INT64)
    public final Long forum_id;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String forum_name;
    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer is_like;
    /**
     * Repeated at tag 14, so it maps to a List rather than a single value; its elements are
     * CartoonChapterInfo messages.
     */
    @ProtoField(tag = 14, label = Label.REPEATED)
    public final List<tbclient.CartoonChapterInfo> chapter_list;
    /**
     * Nested message at tag 15 with no DEFAULT_ constant, so it can be null even when built with
     * defaults.
     */
    @ProtoField(tag = 15)
    public final tbclient.CartoonUserInfo user_info;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: a builder with only cartoon_id 5 and title "T" set, built with defaults, gives
        // forum_id 0, forum_name "", the four flags 0, an empty chapter_list and a null user_info.
        if (withDefaults) {
            if (builder.cartoon_id == null) {
                this.cartoon_id = DEFAULT_CARTOON_ID;
            } else {
                this.cartoon_id = builder.cartoon_id;
            }
            if (builder.title == null) {
                this.title = DEFAULT_TITLE;
            } else {
                this.title = builder.title;
            }
            if (builder.cover_url == null) {
                this.cover_url = DEFAULT_COVER_URL;
            } else {
                this.cover_url = builder.cover_url;
            }
            if (builder.author == null) {
                this.author = DEFAULT_AUTHOR;
            } else {
                this.author = builder.author;
            }
            if (builder.category == null) {
                this.category = DEFAULT_CATEGORY;
            } else {
                this.category = builder.category;
            }
            if (builder.bottom_title == null) {
                this.bottom_title = DEFAULT_BOTTOM_TITLE;
            } else {
                this.bottom_title = builder.bottom_title;
            }
            if (builder.introduction == null) {
                this.introduction = DEFAULT_INTRODUCTION;
            } else {
                this.introduction = builder.introduction;
            }
            if (builder.is_finished == null) {
                this.is_finished = DEFAULT_IS_FINISHED;
            } else {
                this.is_finished = builder.is_finished;
            }
            if (builder.is_vip == null) {
                this.is_vip = DEFAULT_IS_VIP;
            } else {
                this.is_vip = builder.is_vip;
            }
            if (builder.is_purchased == null) {
                this.is_purchased = DEFAULT_IS_PURCHASED;
            } else {
                this.is_purchased = builder.is_purchased;
            }
            if (builder.forum_id == null) {
                this.forum_id = DEFAULT_FORUM_ID;
            } else {
                this.forum_id = builder.forum_id;
            }
            if (builder.forum_name == null) {
                this.forum_name = DEFAULT_FORUM_NAME;
            } else {
                this.forum_name = builder.forum_name;
            }
            if (builder.is_like == null) {
                this.is_like = DEFAULT_IS_LIKE;
            } else {
                this.is_like = builder.is_like;
            }
            // A null list takes the shared empty default. A non-null one is passed through
            // immutableCopyOf rather than stored as the builder's own reference.
            if (builder.chapter_list == null) {
                this.chapter_list = DEFAULT_CHAPTER_LIST;
            } else {
                this.chapter_list = immutableCopyOf(builder.chapter_list);
            }
            // user_info is assigned as is in both branches, so a page built with defaults still
            // needs a null check before reading user_info.is_vip.
            this.user_info = builder.user_info;
        } else {
            // Without defaults the scalars and user_info pass through raw, so every one of them
            // may be null.
            this.cartoon_id = builder.cartoon_id;
            this.title = builder.title;
            this.cover_url = builder.cover_url;
            this.author = builder.author;
            this.category = builder.category;
            this.bottom_title = builder.bottom_title;
            this.introduction = builder.introduction;
            this.is_finished = builder.is_finished;
            this.is_vip = builder.is_vip;
            this.is_purchased = builder.is_purchased;
            this.forum_id = builder.forum_id;
            this.forum_name = builder.forum_name;
            this.is_like = builder.is_like;
            // Unlike the branch above, chapter_list goes to immutableCopyOf even when it is null,
            // so that call's result for a null list decides what this field holds.
            this.chapter_list = immutableCopyOf(builder.chapter_list);
            this.user_info = builder.user_info;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Long cartoon_id;
        public String title;
        public String cover_url;
        public String author;
        public String category;
        public String bottom_title;
        public String introduction;
        public Integer is_finished;
        public Integer is_vip;
        public Integer is_purchased;
        public Long forum_id;
        public String forum_name;
        public Integer is_like;
        public List<tbclient.CartoonChapterInfo> chapter_list;
        public tbclient.CartoonUserInfo user_info;

        public Builder() {
        }

        /**
         * Starts a builder from a received page, for example to change is_like while keeping the
         * other fourteen fields. A null message leaves every field null.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.cartoon_id = message.cartoon_id;
                this.title = message.title;
                this.cover_url = message.cover_url;
                this.author = message.author;
                this.category = message.category;
                this.bottom_title = message.bottom_title;
                this.introduction = message.introduction;
                this.is_finished = message.is_finished;
                this.is_vip = message.is_vip;
                this.is_purchased = message.is_purchased;
                this.forum_id = message.forum_id;
                this.forum_name = message.forum_name;
                this.is_like = message.is_like;
                // The list is taken through copyOf rather than as message.chapter_list itself,
                // while user_info is shared by reference.
                this.chapter_list = copyOf(message.chapter_list);
                this.user_info = message.user_info;
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
