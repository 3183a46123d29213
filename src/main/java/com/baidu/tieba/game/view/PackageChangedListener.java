/*
 * Forwards every message for its registered command to GameDownloadView.onPackageChanged without
 * filtering. The command id chosen at construction decides what reaches the view.
 */
package com.baidu.tieba.game.view;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;

/** Hands package added, removed and replaced messages to the view. */
class PackageChangedListener extends CustomMessageListener {
    private final GameDownloadView view;

    PackageChangedListener(GameDownloadView view, int cmd) {
        super(cmd);
        this.view = view;
    }

    @Override
    public void onMessage(CustomResponsedMessage<?> message) {
        view.onPackageChanged(message);
    }
}
