/*
 * Holds a thread id, a title and a reply count as a Wire message. The Builder collects the values,
 * and build(withDefaults) decides whether missing ones become zero or empty text or stay null.
 */
package tbclient.GetGameDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A thread of the game's forum, for the hot tab.
 */
public final class HotThread extends Message {
    /**
     * These boxed defaults are applied only when build gets true. The fields are boxed too, so
     * compare them with equals rather than ==.
     */
    public static final Long DEFAULT_THREAD_ID = Long.valueOf(0L);
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_REPLY_NUM = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long thread_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer reply_num;

    /**
     * Example: thread_id 42 with title and reply_num unset gives 42, "" and 0 under withDefaults,
     * but 42, null and null without it, so readers of a message built with false must null-check.
     */
    private HotThread(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.thread_id == null) {
                this.thread_id = DEFAULT_THREAD_ID;
            } else {
                this.thread_id = builder.thread_id;
            }
            if (builder.title == null) {
                this.title = DEFAULT_TITLE;
            } else {
                this.title = builder.title;
            }
            if (builder.reply_num == null) {
                this.reply_num = DEFAULT_REPLY_NUM;
            } else {
                this.reply_num = builder.reply_num;
            }
        } else {
            this.thread_id = builder.thread_id;
            this.title = builder.title;
            this.reply_num = builder.reply_num;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<HotThread> {
        public Long thread_id;
        public String title;
        public Integer reply_num;

        public Builder() {
        }

        /**
         * Starts from an existing message's values so one field can be changed and the message
         * rebuilt; null gives an empty builder.
         */
        public Builder(HotThread message) {
            super(message);
            if (message != null) {
                this.thread_id = message.thread_id;
                this.title = message.title;
                this.reply_num = message.reply_num;
            }
        }

        @Override
        public HotThread build(boolean withDefaults) {
            return new HotThread(this, withDefaults);
        }
    }
}
