/*
 * Passes each message for its command straight to GameDetailDownloadView.onPackageMessage. No
 * check is made here, so the registered command alone decides what arrives.
 */
package com.baidu.tieba.game.view;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;

/** Hands package added, removed and replaced messages to the view. */
class PackageStateListener extends CustomMessageListener {
    private final GameDetailDownloadView view;

    PackageStateListener(GameDetailDownloadView view, int cmd) {
        super(cmd);
        this.view = view;
    }

    @Override
    public void onMessage(CustomResponsedMessage<?> message) {
        view.onPackageMessage(message);
    }
}
