/*
 * Posts a package-changed Intent for one game as message 2001263, so listeners for that command
 * redraw the game's buttons as if the package had changed.
 */
package com.baidu.tieba.game.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.game.GameInfoData;

/** Refreshes the download buttons of a game's package as a package change (2001263) does. */
class GameRefreshRunnable implements Runnable {
    private final GameInfoData game;

    GameRefreshRunnable(GameInfoData game) {
        this.game = game;
    }

    @Override
    public void run() {
        // A null game or an empty package name would give a package uri naming nothing, so no
        // message is sent.
        if (game != null && !TextUtils.isEmpty(game.getPackageName())) {
            Intent intent = new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + game.getPackageName()));
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Intent>(2001263, intent));
        }
    }
}
