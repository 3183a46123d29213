/*
 * Describes a game detail request as a shared CommonReq part and a game_id string, assembled on
 * Builder and fixed by build. Unlike the numeric forum ids in the bookstore requests, game_id is
 * text, so its fallback under withDefaults is a string constant rather than 0. The common part is
 * copied as is in both modes.
 */
package tbclient.GetGameDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The game asked for.
 */
public final class DataReq extends Message {
    public static final String DEFAULT_GAME_ID = "";

    @ProtoField(tag = 1)
    public final tbclient.CommonReq common;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String game_id;

    private DataReq(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.common = builder.common;
            // Example: a builder with only common set gives game_id equal to DEFAULT_GAME_ID under
            // withDefaults and null otherwise.
            if (builder.game_id == null) {
                this.game_id = DEFAULT_GAME_ID;
            } else {
                this.game_id = builder.game_id;
            }
        } else {
            this.common = builder.common;
            this.game_id = builder.game_id;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {
        public tbclient.CommonReq common;
        public String game_id;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.game_id = message.game_id;
            }
        }

        @Override
        public DataReq build(boolean withDefaults) {
            return new DataReq(this, withDefaults);
        }
    }
}
