/*
 * Holds a gift order request as an immutable Wire message: the common block at tag 1 and nine
 * scalar fields at tags 2 to 10, filled only through the nested Builder. build(withDefaults) runs
 * the private constructor, which copies each builder field. With defaults, every null scalar
 * becomes its DEFAULT_ constant, while common, a nested message, is copied as is. Builder(DataReq)
 * copies a message's fields back so an order can be edited and rebuilt.
 */
package tbclient.PlaceOrder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An order for a paid gift to a user.
 */
public final class DataReq extends Message {
    /**
     * Every numeric default is 0, so after build(true) an order with no thread_id, post_id or
     * account_id set reads each of those as 0.
     */
    public static final Integer DEFAULT_GIFT_ID = Integer.valueOf(0);
    public static final Long DEFAULT_TO_USER_ID = Long.valueOf(0L);
    public static final String DEFAULT_TO_USER_NAME = "";
    public static final String DEFAULT_SCENE_FROM = "";
    public static final Integer DEFAULT_SEND_COUNT = Integer.valueOf(0);
    public static final Long DEFAULT_THREAD_ID = Long.valueOf(0L);
    public static final Long DEFAULT_POST_ID = Long.valueOf(0L);
    public static final Long DEFAULT_ACCOUNT_ID = Long.valueOf(0L);
    public static final Integer DEFAULT_ACCOUNT_TYPE = Integer.valueOf(0);

    /**
     * common has no DEFAULT_ constant, so it is the one field that can still be null after
     * build(true).
     */
    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer gift_id;
    /**
     * The user, thread, post and account ids are INT64 and held as Long. gift_id, send_count and
     * account_type are INT32 and held as Integer.
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long to_user_id;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String to_user_name;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String scene_from;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer send_count;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public final Long thread_id;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public final Long post_id;
    @ProtoField(tag = 9, type = Datatype.INT64)
    public final Long account_id;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer account_type;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            // For example, a builder with gift_id = 101, send_count = 3 and to_user_id = 42 builds
            // with defaults to those three values plus thread_id 0, post_id 0, account_id 0 and
            // account_type 0, with the two strings set to their DEFAULT_ constants.
            this.common = builder.common;
            if (builder.gift_id == null) {
                this.gift_id = DEFAULT_GIFT_ID;
            } else {
                this.gift_id = builder.gift_id;
            }
            if (builder.to_user_id == null) {
                this.to_user_id = DEFAULT_TO_USER_ID;
            } else {
                this.to_user_id = builder.to_user_id;
            }
            if (builder.to_user_name == null) {
                this.to_user_name = DEFAULT_TO_USER_NAME;
            } else {
                this.to_user_name = builder.to_user_name;
            }
            if (builder.scene_from == null) {
                this.scene_from = DEFAULT_SCENE_FROM;
            } else {
                this.scene_from = builder.scene_from;
            }
            if (builder.send_count == null) {
                this.send_count = DEFAULT_SEND_COUNT;
            } else {
                this.send_count = builder.send_count;
            }
            if (builder.thread_id == null) {
                this.thread_id = DEFAULT_THREAD_ID;
            } else {
                this.thread_id = builder.thread_id;
            }
            if (builder.post_id == null) {
                this.post_id = DEFAULT_POST_ID;
            } else {
                this.post_id = builder.post_id;
            }
            if (builder.account_id == null) {
                this.account_id = DEFAULT_ACCOUNT_ID;
            } else {
                this.account_id = builder.account_id;
            }
            if (builder.account_type == null) {
                this.account_type = DEFAULT_ACCOUNT_TYPE;
            } else {
                this.account_type = builder.account_type;
            }
        } else {
            // Without defaults every field, scalar or not, is copied as is, so an unset send_count
            // stays null and must be checked before it is unboxed.
            this.common = builder.common;
            this.gift_id = builder.gift_id;
            this.to_user_id = builder.to_user_id;
            this.to_user_name = builder.to_user_name;
            this.scene_from = builder.scene_from;
            this.send_count = builder.send_count;
            this.thread_id = builder.thread_id;
            this.post_id = builder.post_id;
            this.account_id = builder.account_id;
            this.account_type = builder.account_type;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public Integer gift_id;
        public Long to_user_id;
        public String to_user_name;
        public String scene_from;
        public Integer send_count;
        public Long thread_id;
        public Long post_id;
        public Long account_id;
        public Integer account_type;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            // A null message leaves all ten fields null.
            if (message != null) {
                this.common = message.common;
                this.gift_id = message.gift_id;
                this.to_user_id = message.to_user_id;
                this.to_user_name = message.to_user_name;
                this.scene_from = message.scene_from;
                this.send_count = message.send_count;
                this.thread_id = message.thread_id;
                this.post_id = message.post_id;
                this.account_id = message.account_id;
                this.account_type = message.account_type;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
