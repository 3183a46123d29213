/*
 * At start the application records itself as the instance, maps each IntentConfig class to the
 * activity it opens, and registers command 2002001, whose task starts the activity mapped to the
 * sent config's class. It then reads the network state, broadcasts a NetWorkChangedMessage on
 * every connectivity change, and loads each module class by name so that its static setup runs.
 * Account, skin and followed forums are plain fields read and written through static or instance
 * accessors.
 */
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
import com.baidu.tbadk.core.atomData.BuyTBeanActivityConfig;
import com.baidu.tbadk.core.atomData.GiftTabActivityConfig;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;
import com.baidu.tbadk.core.atomData.PaymentConfirmActivityConfig;
import com.baidu.tbadk.core.data.AccountData;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tieba.gift.giftTab.GiftTabActivity;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.payment.PaymentConfirmActivity;
import com.baidu.tieba.tbean.BuyTBeanActivity;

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
            "com.baidu.tbadk.coreExtra.share.SharePanelActivity",
            "com.baidu.tbadk.pay.PayWebActivity",
    };
    /**
     * Shared by all instances, keyed by the exact config class, and filled by RegisterIntent.
     */
    private static final Map<Class<?>, Class<?>> sIntentMap = new HashMap<>();
    /**
     * Null until onCreate runs.
     */
    private static TbadkCoreApplication sInst;
    /**
     * Null means logged out; the account getters below then give null or 0.
     */
    private static AccountData sAccount;

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread whatever thread posts
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private int mSkinType;
    /** The network state as last seen: 0 none, 1 Wi-Fi, 2 mobile data. */
    private int mNetState;
    /**
     * Kept in memory only, in a HashSet without locking, so it starts empty in each process.
     */
    private final java.util.Set<String> mLikeForums = new java.util.HashSet<>();

    public static TbadkCoreApplication getInst() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the registrations and module loads below can reach
        // getInst.
        sInst = this;
        RegisterIntent(LoginActivityConfig.class, LoginActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.MemberPayActivityConfig.class, com.baidu.tieba.memberCenter.memberpay.MemberPayActivity.class);
        RegisterIntent(com.baidu.tieba.memberCenter.tail.data.TailEditActivityConfig.class, com.baidu.tieba.memberCenter.tail.edit.TailEditActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.SkinDetailActivityConfig.class, com.baidu.tieba.themeCenter.theme.detail.SkinDetailActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.PersonalBackdropListActivityConfig.class, com.baidu.tieba.themeCenter.background.BackgroundListActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.PersonalBackgroundPreviewActivityConfig.class, com.baidu.tieba.themeCenter.background.BackgroundPreviewActivity.class);
        RegisterIntent(GiftTabActivityConfig.class, GiftTabActivity.class);
        RegisterIntent(BuyTBeanActivityConfig.class, BuyTBeanActivity.class);
        RegisterIntent(PaymentConfirmActivityConfig.class, PaymentConfirmActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.FaceGroupMakeActivityConfig.class, com.baidu.tieba.newfaceshop.facemake.FaceGroupMakeActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.PickFaceTabActivityConfig.class, com.baidu.tieba.newfaceshop.facemake.PickFaceTabActivity.class);
        RegisterIntent(com.baidu.tbadk.core.atomData.SelectSingleForumActivityConfig.class, com.baidu.tieba.newfaceshop.facemake.SelectSingleForumActivity.class);
        CustomMessageTask task = new CustomMessageTask(2002001, new CustomMessageTask.CustomRunnable<IntentConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
                IntentConfig config = message.getData();
                // The lookup uses the config's runtime class, so a subclass of a registered
                // config, or a null config, finds nothing and nothing starts; the task always
                // answers null.
                Class<?> activity = config == null ? null : sIntentMap.get(config.getClass());
                if (activity != null) {
                    config.startActivity(activity);
                }
                return null;
            }
        });
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
        // Read once here so that the first change broadcast has a previous state to report.
        mNetState = com.baidu.adp.lib.util.NetworkUtils.getNetState();
        registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                com.baidu.adp.lib.util.NetWorkChangedMessage message = new com.baidu.adp.lib.util.NetWorkChangedMessage();
                // The old value goes into the message before mNetState is refreshed: a move from
                // Wi-Fi to none sends mLastNetState 1 and leaves mNetState at 0.
                message.mLastNetState = mNetState;
                mNetState = com.baidu.adp.lib.util.NetworkUtils.getNetState();
                MessageManager.getInstance().dispatchResponsedMessage(message);
            }
        }, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        com.baidu.tbadk.core.util.PackageChangedReceiver.register(this);
        for (String name : MODULE_STATICS) {
            try {
                // Class.forName initialises the class and so runs its static initialisers, which
                // is the reason for loading it; a name missing from the build is skipped.
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                // that module is not in this build
            }
        }
    }

    public void RegisterIntent(Class<? extends IntentConfig> config, Class<? extends Activity> activity) {
        // A second registration of the same config replaces the first.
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
        // Logged in means only that an account object is set; nothing here checks its fields.
        return sAccount != null;
    }

    public void login(TbPageContext<?> pageContext, CustomMessage<?> loginMessage) {
        if (pageContext == null) {
            MessageManager.getInstance().sendMessage(loginMessage);
        } else {
            pageContext.sendMessage(loginMessage);
        }
    }

    /** Whether users may send each other gifts; on in this build. */
    public boolean isGiftSwitchOn() {
        return true;
    }

    /** Records a forum the account now follows. */
    public void addLikeForum(String forumName) {
        // Null names are skipped here, and delLikeForum with null simply finds nothing to remove.
        if (forumName != null) {
            mLikeForums.add(forumName);
        }
    }

    /** Records a forum the account no longer follows. */
    public void delLikeForum(String forumName) {
        mLikeForums.remove(forumName);
    }

    /** The application as a context, for code with no page at hand. */
    public android.content.Context getContext() {
        return this;
    }

    public boolean isLikeForum(String forumName) {
        // An exact, case-sensitive match of the stored name.
        return mLikeForums.contains(forumName);
    }

    public int getSkinType() {
        return mSkinType;
    }

    public void setSkinType(int skinType) {
        // Nothing is notified; an open BaseFragmentActivity applies the new value at its next
        // onResume, where it compares it with the skin it last applied.
        mSkinType = skinType;
    }
}
