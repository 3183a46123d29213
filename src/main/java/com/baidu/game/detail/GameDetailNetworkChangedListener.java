/*
 * Listens for a custom message. Only when the detail page is showing its load-error view and the
 * network is available does it ask the page's view controller to fetch the game again.
 */
package com.baidu.game.detail;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.NetworkUtils;

/** Loads the game again when the network comes back after the page failed to load it. */
class GameDetailNetworkChangedListener extends CustomMessageListener {
    private final GameDetailActivity activity;

    GameDetailNetworkChangedListener(GameDetailActivity activity, int cmd) {
        super(cmd);
        this.activity = activity;
    }

    @Override
    public void onMessage(CustomResponsedMessage<?> message) {
        // Without the isShowingError check, every such message would reload a page that is already
        // showing data or is still loading.
        if (activity.getViewController().isShowingError() && NetworkUtils.isNetworkAvailable()) {
            activity.getViewController().reload();
        }
    }
}
