/*
 * Registers the game module with the main app in a static initializer that runs once, when the
 * class is first loaded. It marks the game detail activity as present and registers socket and
 * HTTP message tasks with their reply classes. It also starts the game module manager, maps
 * activity configs to activities and registers a custom message task.
 */
package com.baidu.game.detail;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.game.detail.codeinfo.CodeInfoHttpProtoResponse;
import com.baidu.game.detail.codeinfo.CodeInfoSocketResponse;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.atomData.GameCategoryDetailActivityConfig;
import com.baidu.tbadk.core.atomData.GameDetailActivityConfig;
import com.baidu.tbadk.core.atomData.GameNewActivityConfig;
import com.baidu.tbadk.core.atomData.GameWebViewActivityConfig;
import com.baidu.tbadk.core.atomData.MyGameActivityConfig;
import com.baidu.tbadk.game.ResponseGameDetailMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.game.GameModuleManager;
import com.baidu.tieba.game.GameWebViewActivity;
import com.baidu.tieba.game.mygame.MyGameActivity;
import com.baidu.tieba.game.newgame.GameNewActivity;
import com.baidu.tieba.gamecategorydetail.GameCategoryDetailActivity;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;
import com.baidu.tieba.tbadkCore.util.HttpUrlHelper;

/**
 * 
 * 这里主要是做为游戏模块和主工程间的耦合处。
 * 如注册Intent等
 *
 */
public class GameStatic {
	static {
		GameDetailActivityConfig.isHaveActivity = true;
		MessageRegistry.registerSocketTask(303009, ResponseGameDetailMessage.class, false, false);
		MessageRegistry.registerSocketTask(303200,CodeInfoSocketResponse.class,false, false);

		// The code-info request is registered for both transports: socket command 303200 above and
		// HTTP command 1003015 here. CodeInfoNetMessage is constructed with this same pair, and
		// the URL is built with the socket command too.
		String url = HttpUrlHelper.buildUrl("c/u/game/applygamecard", 303200);
		TbHttpMessageTask httpMessageTask = new TbHttpMessageTask(1003015,url);
		httpMessageTask.setResponsedClass(CodeInfoHttpProtoResponse.class);
		MessageManager.getInstance().registerTask(httpMessageTask);

		GameModuleManager.getInstance().init();
		// Each call maps a config class to the activity class started for it.
		TbadkApplication.getInst().RegisterIntent(GameDetailActivityConfig.class, GameDetailActivity.class);
		TbadkApplication.getInst().RegisterIntent(GameWebViewActivityConfig.class, GameWebViewActivity.class);
		TbadkApplication.getInst().RegisterIntent(MyGameActivityConfig.class, MyGameActivity.class);
		TbadkApplication.getInst().RegisterIntent(GameNewActivityConfig.class, GameNewActivity.class);
		TbadkApplication.getInst().RegisterIntent(GameCategoryDetailActivityConfig.class, GameCategoryDetailActivity.class);

		CustomMessageTask downloadTask = new CustomMessageTask(2001386,new GameCustomTaskRunnable());
		// Marked SYNCHRONIZED before registration, so the task type is already set when the
		// manager receives it.
		downloadTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
		MessageManager.getInstance().registerTask(downloadTask);
	}
}
