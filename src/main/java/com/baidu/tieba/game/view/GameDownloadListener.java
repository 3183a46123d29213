/*
 * Mirrors download progress onto a GameDetailDownloadView. Each DownloadData in a DownloadMessage
 * is matched against the download id of the view's game. A match triggers refreshState and, if one
 * is set, the view's download callback with that entry. The listener reads the view's gameInfo and
 * itemDownloadCallback fields directly.
 */
package com.baidu.tieba.game.view;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadMessage;
import com.baidu.tieba.game.DownloadManager;

/** Refreshes the view when a download message (2001118) tells of its game's download. */
class GameDownloadListener extends CustomMessageListener {
    private final GameDetailDownloadView view;

    GameDownloadListener(GameDetailDownloadView view, int cmd) {
        super(cmd);
        this.view = view;
    }

    @Override
    public void onMessage(CustomResponsedMessage<?> message) {
        if (!(message instanceof DownloadMessage) || view.gameInfo == null || message.getData() == null) {
            return;
        }
        String id = DownloadManager.getInstance().getDownloadId(view.gameInfo);
        for (DownloadData data : ((DownloadMessage) message).getData()) {
            // Each matching entry in one message gives its own refresh and callback, so duplicates
            // repeat both.
            if (id.equals(data.getId())) {
                view.refreshState(view.gameInfo);
                if (view.itemDownloadCallback != null) {
                    view.itemDownloadCallback.onItemDownload(view.gameInfo, data);
                }
            }
        }
    }
}
