package com.baidu.tieba.faceshop;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.core.frameworkData.IntentConfig;

public class EmotionManageActivityStatic {
	static {
		CustomMessageTask.CustomRunnable<IntentConfig> runnable = new CustomMessageTask.CustomRunnable<IntentConfig>() {
			@Override
			public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
				if (message != null && message.getData() != null) {
					message.getData().startActivity(EmotionManageActivity.class);
				}
				return null;
			}
		};

		CustomMessageTask task = new CustomMessageTask(2902012, runnable);
		task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
		MessageManager.getInstance().registerTask(task);
	}
}
