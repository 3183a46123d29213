package com.baidu.tieba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.adp.framework.LongConnection;
import com.baidu.tbadk.TbConfig;

import standin.StandInServer;

/** What the start and the tests share: the stand-in server, sign-in, and waiting until quiet. */
public final class AppRunner {
    private AppRunner() {
    }

    /** Starts the stand-in server and points the app's HTTP at it, with no long connection. */
    public static StandInServer server() {
        StandInServer server = StandInServer.get();
        TbConfig.SERVER_ADDRESS = server.address();
        TbConfig.SOCKET_ADDRESS = "";
        LongConnection.getInstance().close();
        return server;
    }

    /** Runs the main looper and lets background work finish, until nothing happens for a while. */
    public static void untilQuiet() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
