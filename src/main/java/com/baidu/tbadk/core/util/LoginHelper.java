/*
 * Opens sign-in by sending a CustomMessage with command 2002001 whose data is a
 * LoginActivityConfig. checkLogin does this only when the application reports no signed-in user,
 * and its false return lets callers stop.
 */
package com.baidu.tbadk.core.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;

public class LoginHelper {
    public static void startLogin(Context context) {
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001, new LoginActivityConfig(context, true)));
    }

    /** True when signed in; else opens sign-in. */
    public static boolean checkLogin(Activity activity) {
        if (TbadkCoreApplication.isLogin()) {
            return true;
        }
        startLogin(activity);
        return false;
    }
}
