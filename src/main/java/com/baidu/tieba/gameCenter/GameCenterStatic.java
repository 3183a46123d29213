/*
 * Wires the game-center plugin into the app's message bus once, when the class is loaded, through
 * its static initializer. It registers the download and app-monitor receivers, then a login-check
 * listener, a listener that takes a Service, and a synchronous task that takes a ContentProvider.
 * It also adds a "gamecenter:" command that dispatches an open message, and the listener for that
 * message opens the game center. The only mutable state shared by these pieces is
 * bridetraLoginChecked: the open listener reads it and the init callback sets it. The ready flag
 * and the 2016509 broadcast come last, so every listener and task is registered before anyone is
 * told the plugin is ready.
 */
package com.baidu.tieba.gameCenter;

import android.app.Service;
import android.content.ContentProvider;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tbadk.core.util.TbGlobalState;
import com.baidu.tbadk.plugins.gameCenter.GameCenterPlugin;
import com.baidu.tbadk.util.TbStringUtils;
import com.bridetra.platform.BridetraGameCenter;
import com.bridetra.platform.BridetraLoginCallback;
import com.bridetra.platform.download.DownloadProvider;
import com.bridetra.platform.download.DownloadReceiver;
import com.bridetra.platform.download.DownloadService;
import com.bridetra.platform.download.broadcast.AppMonitorReceiver;
import com.bridetra.platform.download.utils.DownloadStringUtils;

public class GameCenterStatic {
    /**
     * Starts false and becomes true only inside the init callback of the open listener. While it
     * is false, each open request calls BridetraGameCenter.init before opening. It is public and
     * static, so other code can read or change it.
     */
    public static boolean bridetraLoginChecked = false;

    static {
        GameCenterPlugin.registerAppMonitorReceiver(new AppMonitorReceiver());
        GameCenterPlugin.registerDownloadReceiver(new DownloadReceiver());

        // On 2016510, logs in to the game center with the current bduss, but only when an account
        // is present; with no account nothing is dispatched. The login result is re-broadcast as
        // 2001230.
        CustomMessageListener loginCheckListener = new CustomMessageListener(2016510) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                if (!DownloadStringUtils.isEmpty(TbadkCoreApplication.getCurrentAccount())) {
                    final String bduss = TbadkCoreApplication.getCurrentBduss();
                    BridetraGameCenter.login(bduss, new BridetraLoginCallback() {
                        @Override
                        public void onLoginResult(String statusCode) {
                            // The broadcast value is true only for status code "0", so "0" gives
                            // true and "1" gives false.
                            final boolean result = TbStringUtils.equals(statusCode, "0");
                            MessageManager.getInstance().dispatchResponsedMessage(
                                    new CustomResponsedMessage<Object>(2001230,
                                            result) {
                                    });
                        }
                    });
                }
            }
        };
        MessageManager.getInstance().registerListener(loginCheckListener);

        // Wraps the Service carried by 2016519 in a DownloadService and hands it to the plugin;
        // null data or data of any other type is ignored.
        CustomMessageListener serviceListener = new CustomMessageListener(2016519) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                if (message == null || message.getData() == null) {
                    return;
                }
                if (message.getData() instanceof Service) {
                    GameCenterPlugin.registerService(new DownloadService((Service) message.getData()));
                }
            }
        };
        MessageManager.getInstance().registerListener(serviceListener);

        // Handles 2016518 by wrapping a ContentProvider in a DownloadProvider; it returns null in
        // every case, so senders get no response message.
        CustomMessageTask.CustomRunnable<Object> providerRunnable =
                new CustomMessageTask.CustomRunnable<Object>() {
                    @Override
                    public CustomResponsedMessage<?> run(CustomMessage<Object> customMessage) {
                        if (customMessage == null || customMessage.getData() == null) {
                            return null;
                        }
                        if (customMessage.getData() instanceof ContentProvider) {
                            GameCenterPlugin.registerProvider(new DownloadProvider((ContentProvider) customMessage.getData()));
                        }
                        return null;
                    }
                };
        CustomMessageTask providerTask = new CustomMessageTask(2016518,
                providerRunnable);
        // The task is marked SYNCHRONIZED rather than left at its default type.
        providerTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(providerTask);

        // Returns 3 when the context or args are missing or when the first arg is not exactly
        // "gamecenter:". The comparison is case-sensitive, so "GameCenter:" also gives 3.
        // Otherwise it dispatches 2016508 carrying the page context, which openListener below
        // consumes, and returns 0.
        TbCommandRegistry.CommandHandler gameCenterCommand = new TbCommandRegistry.CommandHandler() {
            @Override
            public int handle(TbPageContext<?> pageContext, String[] args) {
                if (pageContext == null || args == null || args.length == 0) {
                    return 3;
                }
                String command = args[0];
                if (StringUtils.isNull(command) || !command.equals("gamecenter:") || pageContext == null) {
                    return 3;
                }
                MessageManager.getInstance().dispatchResponsedMessage(
                        new CustomResponsedMessage(2016508, pageContext));
                return 0;
            }
        };
        TbCommandRegistry.getInstance().register(gameCenterCommand);

        CustomMessageListener openListener = new CustomMessageListener(2016508) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                // A payload that is not a TbPageContext is ignored, because the activity to open
                // from comes from it.
                if (!(message.getData() instanceof TbPageContext)) {
                    return;
                }

                final TbPageContext<?> pageContext = (TbPageContext<?>) message.getData();
                if (bridetraLoginChecked) {
                    BridetraGameCenter.openGameCenter(pageContext.getPageActivity());
                } else {
                    // On the first open, init runs with the application context and the callback
                    // opens the game center. The flag is set for whatever status code arrives, so
                    // later opens skip init.
                    BridetraGameCenter.init(TbadkApplication.getInst().getContext(),
                            new BridetraLoginCallback() {
                                @Override
                                public void onLoginResult(String statusCode) {
                                    bridetraLoginChecked = true;
                                    BridetraGameCenter.openGameCenter(pageContext.getPageActivity());
                                }
                            });
                }
            }
        };
        MessageManager.getInstance().registerListener(openListener);

        // Set only after all registrations above, then announced on 2016509 with true.
        TbGlobalState.gameCenterReady = true;
        MessageManager.getInstance().dispatchResponsedMessage(
                new CustomResponsedMessage(2016509, true));
    }
}
