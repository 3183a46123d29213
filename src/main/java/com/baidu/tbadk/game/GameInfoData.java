/*
 * Copies a tbclient.GameInfo into plain fields once, through parseData, and exposes them
 * read-only. Strings are kept as given, null included, and the boxed numbers become 0 when absent.
 */
package com.baidu.tbadk.game;

import tbclient.GameInfo;

/** A game as the app shows it and downloads it: ids, name, icon, package and kind. */
public class GameInfoData {
    private String gameId;
    private String gameName;
    private String iconUrl;
    private String packageName;
    private String packageSize;
    private String packageLink;
    private int gameType;
    private int serverType;
    /**
     * 0 when the message leaves it unset.
     */
    private int star;
    private String version;
    private String category;

    public void parseData(GameInfo info) {
        // Null input leaves every field as it was, which is null or 0 for a fresh object.
        if (info == null) {
            return;
        }
        // Each call overwrites all fields, so a second parse replaces the first, nulls included.
        gameId = info.game_id;
        gameName = info.game_name;
        iconUrl = info.icon_url;
        packageName = info.package_name;
        packageSize = info.package_size;
        packageLink = info.package_link;
        // Integer fields of the message are null when unset, and unboxing null would throw, hence
        // the default 0.
        gameType = info.game_type == null ? 0 : info.game_type;
        serverType = info.server_type == null ? 0 : info.server_type;
        star = info.star == null ? 0 : info.star;
        version = info.version;
        category = info.category;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The package size in MB, as text. */
    public String getPackageSize() {
        return packageSize;
    }

    public String getPackageLink() {
        return packageLink;
    }

    /** 2: a game that is started, not downloaded (such as a web game). */
    public int getGameType() {
        return gameType;
    }

    /** 1: a game whose package is served only once it has a link. */
    public int getServerType() {
        return serverType;
    }

    /** The rating in half stars, 1 to 10. */
    public int getStar() {
        return star;
    }

    public String getVersion() {
        return version;
    }

    public String getCategory() {
        return category;
    }
}
