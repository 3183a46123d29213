/*
 * Registers what the game module needs with the shared framework. That is the download type
 * DownloadManager uses, with the app's files folder, the name "game" and the apk extension, and
 * the HTTP task for RequestAddMygameBatchMessage. Both registrations are made in init, not when
 * the single instance is created.
 */
package com.baidu.tieba.game;

import com.baidu.adp.framework.MessageManager;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.download.DownloadTaskManager;
import com.baidu.tbadk.download.DownloadTypeConfig;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.game.download.RequestAddMygameBatchMessage;

/** Sets up the game module: its download type and its request to add games to "my games". */
public class GameModuleManager {
    private static final GameModuleManager sInstance = new GameModuleManager();

    public static GameModuleManager getInstance() {
        return sInstance;
    }

    public void init() {
        DownloadTypeConfig config = new DownloadTypeConfig();
        config.directory = TbadkCoreApplication.getInst().getFilesDir();
        config.name = "game";
        config.extension = "apk";
        DownloadTaskManager.getInstance().registerConfig(DownloadManager.DOWNLOAD_TYPE, config);
        TbHttpMessageTask task = new TbHttpMessageTask(RequestAddMygameBatchMessage.CMD, "c/c/game/addmygamebatch");
        // Replies to the add request are decoded as a plain JsonHttpResponsedMessage, with no data
        // object of their own.
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
    }
}
