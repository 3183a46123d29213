/*
 * Carries a user name and an INT64 score as a Wire message. The Builder fields feed
 * build(withDefaults), which either fills missing values with empty text and 0L or leaves them
 * null.
 */
package tbclient.GetGameDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A player of the game's ranking, best first.
 */
public final class RankUser extends Message {
    public static final String DEFAULT_USER_NAME = "";
    public static final Long DEFAULT_SCORE = Long.valueOf(0L);

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String user_name;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long score;

    /**
     * Example: a builder holding only score 900 yields user_name "" and score 900 with defaults;
     * without them, user_name stays null.
     */
    private RankUser(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.user_name == null) {
                this.user_name = DEFAULT_USER_NAME;
            } else {
                this.user_name = builder.user_name;
            }
            if (builder.score == null) {
                this.score = DEFAULT_SCORE;
            } else {
                this.score = builder.score;
            }
        } else {
            this.user_name = builder.user_name;
            this.score = builder.score;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RankUser> {
        public String user_name;
        public Long score;

        public Builder() {
        }

        /**
         * Copies both fields when message is non-null, so a rebuilt message keeps any null the
         * original had unless build gets true.
         */
        public Builder(RankUser message) {
            super(message);
            if (message != null) {
                this.user_name = message.user_name;
                this.score = message.score;
            }
        }

        @Override
        public RankUser build(boolean withDefaults) {
            return new RankUser(this, withDefaults);
        }
    }
}
