/*
 * Turns a tap on a game's button into the next step for the status DownloadManager reports: start
 * or resume, pause, install, or launch. The view's state is then redrawn.
 */
package com.baidu.tieba.game.view;

import android.view.View;

import com.baidu.tbadk.game.GameInfoData;
import com.baidu.tieba.game.DownloadManager;

/**
 * A tap on the button: downloads the game (and adds it to "my games"), pauses or resumes its
 * download, installs the downloaded package or starts the installed game.
 */
class GameDownloadClickListener implements View.OnClickListener {
    private final GameDownloadView view;

    GameDownloadClickListener(GameDownloadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GameInfoData game = view.gameInfo;
        if (game == null) {
            return;
        }
        DownloadManager manager = DownloadManager.getInstance();
        int status = manager.getDownloadStatus(game);
        // The click callback runs before the game-type and pending-link checks. It therefore hears
        // every tap, with the status read before any action, even taps that change nothing.
        if (view.itemClickCallback != null) {
            view.itemClickCallback.onItemClick(game, status);
        }
        // Games of type 2, and games for which isPendingLink holds, get no action and no redraw.
        if (game.getGameType() == 2 || view.isPendingLink(game)) {
            return;
        }
        switch (status) {
            case DownloadManager.STATUS_NONE:
            case DownloadManager.STATUS_UPDATE:
            case DownloadManager.STATUS_PAUSED:
                if (view.checkDownloadLimit()) {
                    manager.startDownload(game);
                    // A paused download is only resumed. New downloads and updates also go to
                    // addToMyGame. Nothing starts while checkDownloadLimit returns false.
                    if (status != DownloadManager.STATUS_PAUSED) {
                        view.addToMyGame(game.getGameId());
                    }
                }
                break;
            case DownloadManager.STATUS_DOWNLOADING:
            case DownloadManager.STATUS_WAITING:
                manager.pauseDownload(game);
                break;
            case DownloadManager.STATUS_DOWNLOADED:
                manager.install(view.mContext, game);
                break;
            case DownloadManager.STATUS_INSTALLED:
                manager.launch(view.mContext, game);
                break;
            default:
                break;
        }
        view.refreshState(game);
    }
}
