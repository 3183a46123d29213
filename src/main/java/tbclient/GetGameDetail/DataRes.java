/*
 * Assembles the game detail reply from a GameInfo part, an intro text, two repeated lists
 * (HotThread and RankUser) and an optional GameCard, all set on Builder and frozen by build. With
 * withDefaults, intro and the two lists get empty fallbacks when unset. The game_info and card
 * parts are copied as is in both modes and may be null. Each list passes through immutableCopyOf
 * whenever its shared default is not used.
 */
package tbclient.GetGameDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The game with what its tabs show, and the card it offers if any.
 */
public final class DataRes extends Message {
    /**
     * The empty-list fallbacks come from Collections.emptyList and are shared by every message
     * built this way, so they reject add and remove calls.
     */
    public static final String DEFAULT_INTRO = "";
    public static final List<HotThread> DEFAULT_HOT_LIST = Collections.emptyList();
    public static final List<RankUser> DEFAULT_RANK_LIST = Collections.emptyList();

    @ProtoField(tag = 1)
    public final tbclient.GameInfo game_info;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String intro;
    @ProtoField(tag = 3, label = Label.REPEATED)
    public final List<HotThread> hot_list;
    @ProtoField(tag = 4, label = Label.REPEATED)
    public final List<RankUser> rank_list;
    @ProtoField(tag = 5)
    public final GameCard card;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.game_info = builder.game_info;
            if (builder.intro == null) {
                this.intro = DEFAULT_INTRO;
            } else {
                this.intro = builder.intro;
            }
            if (builder.hot_list == null) {
                this.hot_list = DEFAULT_HOT_LIST;
            } else {
                this.hot_list = immutableCopyOf(builder.hot_list);
            }
            if (builder.rank_list == null) {
                this.rank_list = DEFAULT_RANK_LIST;
            } else {
                this.rank_list = immutableCopyOf(builder.rank_list);
            }
            // card has no fallback: whether defaults are on or off, a reply without a card keeps
            // null here, so readers must null-check it.
            this.card = builder.card;
        } else {
            this.game_info = builder.game_info;
            this.intro = builder.intro;
            this.hot_list = immutableCopyOf(builder.hot_list);
            this.rank_list = immutableCopyOf(builder.rank_list);
            this.card = builder.card;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public tbclient.GameInfo game_info;
        public String intro;
        public List<HotThread> hot_list;
        public List<RankUser> rank_list;
        public GameCard card;

        public Builder() {
        }

        /**
         * The lists go through copyOf while the three single parts are assigned directly; a null
         * message leaves the builder empty.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.game_info = message.game_info;
                this.intro = message.intro;
                this.hot_list = copyOf(message.hot_list);
                this.rank_list = copyOf(message.rank_list);
                this.card = message.card;
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
