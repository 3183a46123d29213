/*
 * Handles a custom message that carries a game. It starts the game's download when the download
 * manager reports the status as none, paused or needing an update. It then answers with the status
 * read again from the manager.
 */
package com.baidu.game.detail;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.game.GameInfoData;
import com.baidu.tieba.game.DownloadManager;

/** Task 2001386: downloads the package of the game sent (GameInfoData) and answers its download status. */
class GameCustomTaskRunnable implements CustomMessageTask.CustomRunnable<GameInfoData> {
    @Override
    public CustomResponsedMessage<?> run(CustomMessage<GameInfoData> message) {
        GameInfoData game = message.getData();
        if (game == null) {
            // A message with no game gets null back instead of a status message.
            return null;
        }
        DownloadManager manager = DownloadManager.getInstance();
        int status = manager.getDownloadStatus(game);
        // Any other status leaves the download as it is, and that status is still answered.
        if (status == DownloadManager.STATUS_NONE || status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_UPDATE) {
            manager.startDownload(game);
        }
        // The status is read a second time after startDownload, so the reply shows the state after
        // the start rather than the one before it.
        return new CustomResponsedMessage<Integer>(2001386, manager.getDownloadStatus(game));
    }
}
