/*
 * Carries a card claim to the server: the shared CommonReq block plus the user, game and kaifu
 * ids. Callers fill the public Builder fields, then call build(boolean), which runs the private
 * constructor. withDefaults decides whether unset ids become zero or empty values or stay null.
 */
package tbclient.ApplyGameCard;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A user's claim of the card of one server opening (kaifu) of a game.
 */
public final class DataReq extends Message {
    /**
     * The constructor reads these fallbacks only in its withDefaults branch; game_id falls back to
     * an empty string and the two numeric ids to 0.
     */
    public static final Long DEFAULT_USER_ID = Long.valueOf(0L);
    public static final String DEFAULT_GAME_ID = "";
    public static final Long DEFAULT_KAIFU_ID = Long.valueOf(0L);

    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long user_id;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String game_id;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long kaifu_id;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        // With defaults, a builder holding user_id null and kaifu_id 42 yields user_id 0 and
        // kaifu_id 42. common has no fallback and can still be null.
        if (withDefaults) {
            this.common = builder.common;
            if (builder.user_id == null) {
                this.user_id = DEFAULT_USER_ID;
            } else {
                this.user_id = builder.user_id;
            }
            if (builder.game_id == null) {
                this.game_id = DEFAULT_GAME_ID;
            } else {
                this.game_id = builder.game_id;
            }
            if (builder.kaifu_id == null) {
                this.kaifu_id = DEFAULT_KAIFU_ID;
            } else {
                this.kaifu_id = builder.kaifu_id;
            }
        } else {
            // Without defaults every field is copied as is, so unset ones stay null and readers
            // must check them.
            this.common = builder.common;
            this.user_id = builder.user_id;
            this.game_id = builder.game_id;
            this.kaifu_id = builder.kaifu_id;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public Long user_id;
        public String game_id;
        public Long kaifu_id;

        public Builder() {
        }

        /**
         * Starts a builder from an existing request so single fields can be changed; a null
         * message leaves every field null.
         */
        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.user_id = message.user_id;
                this.game_id = message.game_id;
                this.kaifu_id = message.kaifu_id;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
