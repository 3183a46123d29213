/*
 * Registers the message-bus handlers and intent mappings for the emotion manager and face shop
 * screens when the class is initialized. Three synchronized custom tasks are registered with the
 * shared MessageManager. Two of them start an activity from the IntentConfig a message carries,
 * and the third re-dispatches a change as another message. Four config classes are also paired
 * with their activities.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.EmotionDetailActivityConfig;
import com.baidu.tbadk.core.atomData.EmotionPackageDetailActivityConfig;
import com.baidu.tbadk.core.atomData.FacePackageDetailActivityConfig;
import com.baidu.tbadk.core.atomData.FaceShopActivityConfig;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tieba.faceshop.emotiondetail.EmotionDetailActivity;

/**
 * All work happens in the static initializer, which the JVM runs once when the class is first
 * initialized, so no instance is ever needed.
 */
public class EmotionManageActivityStatic {
	static {
		CustomMessageTask.CustomRunnable<IntentConfig> runnable = new CustomMessageTask.CustomRunnable<IntentConfig>() {
			@Override
			public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
				// A null message, or one without an IntentConfig, is ignored. The task returns
				// null either way, so callers never get a response message.
				if (message != null && message.getData() != null) {
					message.getData().startActivity(EmotionManageActivity.class);
				}
				return null;
			}
		};

		// A CustomMessage with command 2902012 and an IntentConfig opens EmotionManageActivity
		// through this task.
		CustomMessageTask task = new CustomMessageTask(2902012, runnable);
		task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
		MessageManager.getInstance().registerTask(task);

		// 2004603: the account's emotion packages changed; the lists hear it on 2001117 and reload.
		CustomMessageTask changed = new CustomMessageTask(2004603, new CustomMessageTask.CustomRunnable<Object>() {
			@Override
			public CustomResponsedMessage<?> run(CustomMessage<Object> message) {
				// The incoming message's data is never read; only the fact that the task ran
				// matters.
				MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2001117));
				return null;
			}
		});
		changed.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
		MessageManager.getInstance().registerTask(changed);
		// Each call pairs a config class with an activity class in the application's registry.
		TbadkCoreApplication.getInst().RegisterIntent(EmotionPackageDetailActivityConfig.class, EmotionPackageDetailActivity.class);
		TbadkCoreApplication.getInst().RegisterIntent(EmotionDetailActivityConfig.class, EmotionDetailActivity.class);
		TbadkCoreApplication.getInst().RegisterIntent(FaceShopActivityConfig.class, FaceShopActivity.class);
		TbadkCoreApplication.getInst().RegisterIntent(FacePackageDetailActivityConfig.class, FacePackageDetailActivity.class);

		// 2902015: the face shop, opened from the emotion manager.
		CustomMessageTask shop = new CustomMessageTask(2902015, new CustomMessageTask.CustomRunnable<IntentConfig>() {
			@Override
			public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
				// Senders must supply a non-null message carrying an IntentConfig, since its data
				// is used directly.
				message.getData().startActivity(FaceShopActivity.class);
				return null;
			}
		});
		shop.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
		MessageManager.getInstance().registerTask(shop);
	}
}
