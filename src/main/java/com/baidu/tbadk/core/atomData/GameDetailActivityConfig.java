/*
 * Puts the game id and source on the intent; the static isHaveActivity flag is separate and shared
 * by the whole process.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens a game's detail page; source is the id of the page it is opened from. */
public class GameDetailActivityConfig extends IntentConfig {
    /** Set once the game module that has the detail page is loaded. */
    public static boolean isHaveActivity = false;

    /**
     * The id stays a string, under the key game_id_key.
     */
    public GameDetailActivityConfig(Context context, String gameId, String source) {
        super(context);
        getIntent().putExtra("game_id_key", gameId);
        getIntent().putExtra("source", source);
    }
}
