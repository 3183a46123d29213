/*
 * Holds the helpers every screen test shares: pointing the app at the server from StandInServer,
 * waiting until the app has nothing left to do, and opening and closing screens. untilQuiet is the
 * center: it turns the main looper and watches the app's two thread pools until several checks in
 * a row find them idle, and waitFor, start and the tests build on it. Screens opened through start
 * are kept in a static list, so closeAll must run after each test that uses start to destroy them,
 * sign out and reset the addresses. The list is static state shared by every test in the JVM, so a
 * missing closeAll leaves screens and their listeners alive into the next test.
 */
package com.baidu.tieba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.adp.framework.LongConnection;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the start and the tests share: the stand-in server, waiting until quiet, and the screens a
 * test opens.
 */
public final class AppRunner {
    /** The screens a test opened, closed after it so their listeners go. */
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    private AppRunner() {
    }

    /** Starts the stand-in server and points the app's HTTP at it, with no long connection. */
    public static StandInServer server() {
        // StandInServer.get() hands back the same server to every caller, so calling this again
        // only resets the addresses and the connection.
        StandInServer server = StandInServer.get();
        TbConfig.SERVER_ADDRESS = server.address();
        // An empty socket address, together with closing LongConnection, keeps the app on HTTP
        // requests only.
        TbConfig.SOCKET_ADDRESS = "";
        LongConnection.getInstance().close();
        return server;
    }

    /** Runs the main looper and lets background work finish, until nothing happens for a while. */
    public static void untilQuiet() {
        // Caps the wait at 15 seconds, so a task that never ends cannot hang the test.
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        // Quiet means eight idle checks in a row, about 200 ms at 25 ms apart; any busy check sets
        // the count back to zero.
        while (quiet < 8 && System.currentTimeMillis() < end) {
            // Idle is judged before the looper runs: the main queue must be empty and the active
            // counts of MessageManager's mExecutor and BdAsyncTask's sExecutor must add up to 0,
            // with + binding before == and && last.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && running(ReflectionHelpers.getField(MessageManager.getInstance(), "mExecutor"))
                    + running(ReflectionHelpers.getStaticField(BdAsyncTask.class, "sExecutor")) == 0;
            // Runs whatever the background tasks posted to the main thread, so their results reach
            // the views.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, possibly with work still running.
                return;
            }
        }
    }

    /** The tasks an executor of the app is running now. */
    private static int running(Object executor) {
        // Reads the executor through ThreadPoolExecutor; getActiveCount is an approximate count,
        // which is why one idle check is not trusted and eight are needed.
        return ((ThreadPoolExecutor) executor).getActiveCount();
    }

    /** Lets the app run until done says so (a busy machine may answer slowly), for at most millis. */
    public static void waitFor(long millis, BooleanSupplier done) {
        // The do-while runs untilQuiet at least once even when done already holds; since one round
        // can take up to 15 seconds, the total wait can exceed millis.
        long end = System.currentTimeMillis() + millis;
        do {
            untilQuiet();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Creates the screen and, as a device does unless it finished in onCreate, starts and shows it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // Only created first, so a screen that finishes in onCreate is not started, resumed or
        // shown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller;
    }

    /** Opens the screen with the intent and lets it load; closeAll closes it. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Sets the component on the given intent, so an intent caught from getNextStartedActivity
        // can be opened as it is.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = open(screen, intent);
        // Recorded before the wait, so closeAll still destroys the screen if the wait is cut
        // short.
        sOpened.add(controller);
        untilQuiet();
        return controller.get();
    }

    /** Takes an opened screen to the background and back, as coming back from another screen. */
    public static void comeBack(Activity activity) {
        // Matches by identity; a screen not opened through start is never found and nothing
        // happens.
        for (ActivityController<?> controller : sOpened) {
            if (controller.get() == activity) {
                // Goes through the same callbacks in the same order as leaving for another screen
                // and coming back.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Closes the screens opened, signs out and points the app at the stand-in again. */
    public static void closeAll() {
        for (ActivityController<?> controller : sOpened) {
            controller.destroy();
        }
        // Cleared after destroying, so a screen is destroyed once even when closeAll runs twice.
        sOpened.clear();
        TbadkCoreApplication.setCurrentAccount(null);
        // Points the app at the server again, undoing any address a test changed.
        server();
    }
}
