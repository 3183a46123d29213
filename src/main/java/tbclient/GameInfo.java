/*
 * Describes one game with eleven fields, all strings or int32 values. Callers set the public
 * Builder fields and call build(boolean). The private constructor then either replaces each null
 * with its DEFAULT_ constant or keeps the builder values unchanged. The fields are final, so
 * changes go through a new Builder copied from an existing message.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One game: ids, name, icon, its package (name, size in MB, link), kind and star rating in half stars.
 */
public final class GameInfo extends Message {
    /**
     * game_id is a string here, matching ApplyGameCard's DataReq.game_id, unlike the numeric
     * cartoon and forum ids in other messages.
     */
    public static final String DEFAULT_GAME_ID = "";
    public static final String DEFAULT_GAME_NAME = "";
    public static final String DEFAULT_ICON_URL = "";
    public static final String DEFAULT_PACKAGE_NAME = "";
    /**
     * package_size is kept as text, so any arithmetic on it needs parsing first. Its fallback is
     * the empty string, which must be handled before parsing.
     */
    public static final String DEFAULT_PACKAGE_SIZE = "";
    public static final String DEFAULT_PACKAGE_LINK = "";
    public static final Integer DEFAULT_GAME_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_SERVER_TYPE = Integer.valueOf(0);
    /**
     * game_type, server_type and star all fall back to 0, which then cannot be told apart from a 0
     * that was actually sent.
     */
    public static final Integer DEFAULT_STAR = Integer.valueOf(0);
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_CATEGORY = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String game_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String game_name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String icon_url;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String package_name;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String package_size;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String package_link;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer game_type;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer server_type;
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer star;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String version;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String category;

    private GameInfo(Builder builder, boolean withDefaults) {
        super(builder);
        // Example: a builder holding game_id "g1", game_name "G" and star 9 gives, with defaults,
        // those three values, 0 for game_type and server_type, and "" for the six other strings.
        if (withDefaults) {
            if (builder.game_id == null) {
                this.game_id = DEFAULT_GAME_ID;
            } else {
                this.game_id = builder.game_id;
            }
            if (builder.game_name == null) {
                this.game_name = DEFAULT_GAME_NAME;
            } else {
                this.game_name = builder.game_name;
            }
            if (builder.icon_url == null) {
                this.icon_url = DEFAULT_ICON_URL;
            } else {
                this.icon_url = builder.icon_url;
            }
            if (builder.package_name == null) {
                this.package_name = DEFAULT_PACKAGE_NAME;
            } else {
                this.package_name = builder.package_name;
            }
            if (builder.package_size == null) {
                this.package_size = DEFAULT_PACKAGE_SIZE;
            } else {
                this.package_size = builder.package_size;
            }
            if (builder.package_link == null) {
                this.package_link = DEFAULT_PACKAGE_LINK;
            } else {
                this.package_link = builder.package_link;
            }
            // Each field is handled on its own, so setting game_type does not affect server_type.
            // Both are raw ints whose values this class does not restrict.
            if (builder.game_type == null) {
                this.game_type = DEFAULT_GAME_TYPE;
            } else {
                this.game_type = builder.game_type;
            }
            if (builder.server_type == null) {
                this.server_type = DEFAULT_SERVER_TYPE;
            } else {
                this.server_type = builder.server_type;
            }
            if (builder.star == null) {
                this.star = DEFAULT_STAR;
            } else {
                this.star = builder.star;
            }
            if (builder.version == null) {
                this.version = DEFAULT_VERSION;
            } else {
                this.version = builder.version;
            }
            if (builder.category == null) {
                this.category = DEFAULT_CATEGORY;
            } else {
                this.category = builder.category;
            }
        } else {
            // Without defaults every one of the eleven fields may be null, including version and
            // category.
            this.game_id = builder.game_id;
            this.game_name = builder.game_name;
            this.icon_url = builder.icon_url;
            this.package_name = builder.package_name;
            this.package_size = builder.package_size;
            this.package_link = builder.package_link;
            this.game_type = builder.game_type;
            this.server_type = builder.server_type;
            this.star = builder.star;
            this.version = builder.version;
            this.category = builder.category;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GameInfo> {
        public String game_id;
        public String game_name;
        public String icon_url;
        public String package_name;
        public String package_size;
        public String package_link;
        public Integer game_type;
        public Integer server_type;
        public Integer star;
        public String version;
        public String category;

        public Builder() {
        }

        /**
         * Copies all eleven fields. A field added to the class must also be added here, in the
         * Builder fields and in both constructor branches, or copies will drop it.
         */
        public Builder(GameInfo message) {
            super(message);
            if (message != null) {
                this.game_id = message.game_id;
                this.game_name = message.game_name;
                this.icon_url = message.icon_url;
                this.package_name = message.package_name;
                this.package_size = message.package_size;
                this.package_link = message.package_link;
                this.game_type = message.game_type;
                this.server_type = message.server_type;
                this.star = message.star;
                this.version = message.version;
                this.category = message.category;
            }
        }

        @Override
        public GameInfo build(boolean withDefaults) {
            return new GameInfo(this, withDefaults);
        }
    }
}
