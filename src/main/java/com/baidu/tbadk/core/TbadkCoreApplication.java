package com.baidu.tbadk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.adp.base.BdBaseApplication;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;
import com.baidu.tbadk.core.data.AccountData;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tieba.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: the current account and skin, the config-to-screen map behind command
 * 2002001, and the start that loads each module's registration class by name.
 */
public class TbadkCoreApplication extends BdBaseApplication {
    /** The module registration classes, loaded by name at start. */
    private static final String[] MODULE_STATICS = {
            "com.baidu.game.detail.GameStatic",
            "com.baidu.tieba.gameCenter.GameCenterStatic",
            "com.baidu.tieba.manga.MangaStatic",
            "com.baidu.tieba.faceshop.EmotionManageActivityStatic",
    };
    private static final Map<Class<?>, Class<?>> sIntentMap = new HashMap<>();
    private static TbadkCoreApplication sInst;
    private static AccountData sAccount;

    public final Handler handler = new Handler(Looper.getMainLooper());
    private int mSkinType;

    public static TbadkCoreApplication getInst() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;
        RegisterIntent(LoginActivityConfig.class, LoginActivity.class);
        CustomMessageTask task = new CustomMessageTask(2002001, new CustomMessageTask.CustomRunnable<IntentConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
                IntentConfig config = message.getData();
                Class<?> activity = config == null ? null : sIntentMap.get(config.getClass());
                if (activity != null) {
                    config.startActivity(activity);
                }
                return null;
            }
        });
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
        for (String name : MODULE_STATICS) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                // that module is not in this build
            }
        }
    }

    public void RegisterIntent(Class<? extends IntentConfig> config, Class<? extends Activity> activity) {
        sIntentMap.put(config, activity);
    }

    public static AccountData getCurrentAccountObj() {
        return sAccount;
    }

    public static void setCurrentAccount(AccountData account) {
        sAccount = account;
    }

    public static String getCurrentAccount() {
        return sAccount == null ? null : sAccount.getID();
    }

    public static String getCurrentBduss() {
        return sAccount == null ? null : sAccount.getBDUSS();
    }

    public static int getCurrentMemberType() {
        return sAccount == null ? 0 : sAccount.getMemberType();
    }

    public static boolean isLogin() {
        return sAccount != null;
    }

    public void login(TbPageContext<?> pageContext, CustomMessage<?> loginMessage) {
        pageContext.sendMessage(loginMessage);
    }

    public int getSkinType() {
        return mSkinType;
    }

    public void setSkinType(int skinType) {
        mSkinType = skinType;
    }
}
