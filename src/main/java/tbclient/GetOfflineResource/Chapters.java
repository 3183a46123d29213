/*
 * Describes one offline chapter as an immutable Wire message with five scalar fields, filled only
 * through the nested Builder. build(withDefaults) runs the private constructor, which copies each
 * builder field and, when withDefaults is true, replaces each null with its DEFAULT_ constant.
 * Builder(Chapters) goes the other way, so a chapter can be edited and rebuilt.
 */
package tbclient.GetOfflineResource;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One downloadable chapter: id, name, VIP flag (1) and the zip package URL and size.
 */
public final class Chapters extends Message {
    public static final Integer DEFAULT_CHAPTER_ID = Integer.valueOf(0);
    public static final String DEFAULT_CHAPTER_NAME = "";
    /**
     * chapter_vip and zip_size default to 0 like chapter_id, so after build(true) a zero cannot be
     * told apart from a value that was never set.
     */
    public static final Integer DEFAULT_CHAPTER_VIP = Integer.valueOf(0);
    public static final String DEFAULT_ZIP_URL = "";
    public static final Integer DEFAULT_ZIP_SIZE = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer chapter_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String chapter_name;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer chapter_vip;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String zip_url;
    /**
     * zip_size is INT32, so the Integer holds sizes only up to 2147483647.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer zip_size;

    private Chapters(Builder builder, boolean withDefaults) {
        super(builder);
        // For example, a builder with chapter_id = 5 and zip_url set builds with defaults to
        // chapter_vip 0 and zip_size 0. Without defaults, both of those stay null.
        if (withDefaults) {
            if (builder.chapter_id == null) {
                this.chapter_id = DEFAULT_CHAPTER_ID;
            } else {
                this.chapter_id = builder.chapter_id;
            }
            if (builder.chapter_name == null) {
                this.chapter_name = DEFAULT_CHAPTER_NAME;
            } else {
                this.chapter_name = builder.chapter_name;
            }
            if (builder.chapter_vip == null) {
                this.chapter_vip = DEFAULT_CHAPTER_VIP;
            } else {
                this.chapter_vip = builder.chapter_vip;
            }
            if (builder.zip_url == null) {
                this.zip_url = DEFAULT_ZIP_URL;
            } else {
                this.zip_url = builder.zip_url;
            }
            if (builder.zip_size == null) {
                this.zip_size = DEFAULT_ZIP_SIZE;
            } else {
                this.zip_size = builder.zip_size;
            }
        } else {
            this.chapter_id = builder.chapter_id;
            this.chapter_name = builder.chapter_name;
            this.chapter_vip = builder.chapter_vip;
            this.zip_url = builder.zip_url;
            this.zip_size = builder.zip_size;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Chapters> {
        public Integer chapter_id;
        public String chapter_name;
        public Integer chapter_vip;
        public String zip_url;
        public Integer zip_size;

        public Builder() {
        }

        public Builder(Chapters message) {
            super(message);
            // A null message leaves all five fields null, so build(true) then yields a chapter
            // made only of defaults.
            if (message != null) {
                this.chapter_id = message.chapter_id;
                this.chapter_name = message.chapter_name;
                this.chapter_vip = message.chapter_vip;
                this.zip_url = message.zip_url;
                this.zip_size = message.zip_size;
            }
        }

        @Override
        public Chapters build(boolean withDefaults) {
            return new Chapters(this, withDefaults);
        }
    }
}
