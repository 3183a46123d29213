/*
 * HTTP request on command 1002931 that carries the parameters of the add-to-my-games call;
 * GameModuleManager binds the command to its path.
 */
package com.baidu.tieba.game.download;

import android.text.TextUtils;

import com.baidu.adp.framework.message.HttpMessage;

import java.util.List;

/** Adds games to the user's "my games": their ids, whether this is the first fill (init) and how (type). */
public class RequestAddMygameBatchMessage extends HttpMessage {
    public static final int CMD = 1002931;

    public RequestAddMygameBatchMessage() {
        super(CMD);
    }

    public void setGameIds(List<String> gameIds) {
        // The ids are sent as one comma-separated value, e.g. ["12", "34"] becomes "12,34".
        addParam("game_ids", TextUtils.join(",", gameIds));
    }

    public void setInit(int init) {
        addParam("init", init);
    }

    public void setType(int type) {
        addParam("type", type);
    }
}
