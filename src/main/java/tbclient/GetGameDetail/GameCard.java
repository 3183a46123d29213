/*
 * Holds one card offer as four scalar fields, set on Builder and frozen by build. In withDefaults
 * mode, an unset kaifu_id or remain becomes 0 and an unset title or my_code becomes an empty
 * string. In the other mode, every builder value, null included, is copied unchanged.
 */
package tbclient.GetGameDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A card (gift code) offered for a server opening (kaifu) of the game, and the code the user already has.
 */
public final class GameCard extends Message {
    public static final Long DEFAULT_KAIFU_ID = Long.valueOf(0L);
    public static final String DEFAULT_TITLE = "";
    /**
     * remain falls back to 0 when unset, so with defaults on, a missing count cannot be told from
     * an explicit 0.
     */
    public static final Integer DEFAULT_REMAIN = Integer.valueOf(0);
    /**
     * my_code falls back to an empty string, so with defaults on, a field that was never set and a
     * user without a code both read as empty.
     */
    public static final String DEFAULT_MY_CODE = "";

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long kaifu_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer remain;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String my_code;

    private GameCard(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.kaifu_id == null) {
                this.kaifu_id = DEFAULT_KAIFU_ID;
            } else {
                this.kaifu_id = builder.kaifu_id;
            }
            if (builder.title == null) {
                this.title = DEFAULT_TITLE;
            } else {
                this.title = builder.title;
            }
            if (builder.remain == null) {
                this.remain = DEFAULT_REMAIN;
            } else {
                this.remain = builder.remain;
            }
            if (builder.my_code == null) {
                this.my_code = DEFAULT_MY_CODE;
            } else {
                this.my_code = builder.my_code;
            }
        } else {
            // Without defaults, remain and kaifu_id may be null and throw NullPointerException if
            // unboxed without a check.
            this.kaifu_id = builder.kaifu_id;
            this.title = builder.title;
            this.remain = builder.remain;
            this.my_code = builder.my_code;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GameCard> {
        public Long kaifu_id;
        public String title;
        public Integer remain;
        public String my_code;

        public Builder() {
        }

        public Builder(GameCard message) {
            super(message);
            if (message != null) {
                this.kaifu_id = message.kaifu_id;
                this.title = message.title;
                this.remain = message.remain;
                this.my_code = message.my_code;
            }
        }

        @Override
        public GameCard build(boolean withDefaults) {
            return new GameCard(this, withDefaults);
        }
    }
}
