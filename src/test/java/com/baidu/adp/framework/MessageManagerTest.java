/*
 * Exercises MessageManager dispatch: tasks registered per command produce replies to sent
 * CustomMessages, and listeners registered for the same command receive them. Each test uses its
 * own command number so that tasks and listeners left in the shared singleton by other tests do
 * not answer. Each listener records the reply data into got, followed by whether it ran on the
 * main looper.
 */
package com.baidu.adp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    /**
     * Every delivery adds two entries, the reply data and then the main-thread flag, so n
     * deliveries give a size of 2n.
     */
    private final List<Object> got = new ArrayList<>();

    private CustomMessageListener listener(int cmd) {
        return new CustomMessageListener(cmd) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                got.add(message.getData());
                got.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
    }

    /**
     * Registers a task that answers each message with its data plus '!', so 'a' becomes 'a!'. The
     * type decides whether the task answers inside sendMessage or later.
     */
    private static void echoTask(int cmd, CustomMessageTask.TASK_TYPE type) {
        CustomMessageTask task = new CustomMessageTask(cmd, new CustomMessageTask.CustomRunnable<String>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<String> message) {
                return new CustomResponsedMessage<>(message.getCmd(), message.getData() + "!");
            }
        });
        task.setType(type);
        MessageManager.getInstance().registerTask(task);
    }

    @Test
    public void configSentWith2002001OpensItsRegisteredActivity() {
        // Command 2002001 with a LoginActivityConfig payload is expected to start that config's
        // activity. The close flag, passed as true, should arrive as an intent extra.
        MessageManager.getInstance().sendMessage(
                new CustomMessage<>(2002001, new LoginActivityConfig(RuntimeEnvironment.getApplication(), true)));
        // Robolectric records started activities instead of launching them, so the intent can be
        // inspected directly.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(LoginActivityConfig.CLOSE, false));
    }

    @Test
    public void synchronousTaskAnswersAtOnce() {
        // A synchronous task replies before sendMessage returns, so got is filled without running
        // the looper.
        echoTask(9000001, CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerListener(listener(9000001));
        MessageManager.getInstance().sendMessage(new CustomMessage<>(9000001, "a"));
        assertEquals("a!", got.get(0));
    }

    @Test
    public void asynchronousReplyReachesListenerOnMainThread() {
        echoTask(9000002, CustomMessageTask.TASK_TYPE.ASYNCHRONIZED);
        MessageManager.getInstance().registerListener(listener(9000002));
        MessageManager.getInstance().sendMessage(new CustomMessage<>(9000002, "b"));
        // Queued work is drained before checking. The second entry confirms that delivery happened
        // on the main looper even though the task was asynchronous.
        AppRunner.untilQuiet();
        assertEquals("b!", got.get(0));
        assertEquals(true, got.get(1));
    }

    @Test
    public void pageListenersGoWithThePage() {
        echoTask(9000003, CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        // setup drives the page to the resumed state, and the listener is registered through the
        // page rather than the manager.
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        page.get().registerListener(listener(9000003));
        // Destroying the page must unregister its listeners, so the later reply from the
        // synchronous task reaches nobody and got stays empty.
        page.pause().stop().destroy();
        MessageManager.getInstance().sendMessage(new CustomMessage<>(9000003, "c"));
        assertTrue(got.isEmpty());
    }

    @Test
    public void selfListenerTakesOnlyRepliesToItsOwnTag() {
        echoTask(9000004, CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        CustomMessageListener self = listener(9000004);
        // A self listener with a fresh unique tag should ignore replies to messages that do not
        // carry that tag.
        self.setSelfListener(true);
        self.setTag(com.baidu.adp.BdUniqueId.gen());
        MessageManager.getInstance().registerListener(self);
        // This untagged message still runs the task, but its reply is expected to skip the self
        // listener.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(9000004, "other"));
        CustomMessage<String> own = new CustomMessage<>(9000004, "own");
        own.setTag(self.getTag());
        MessageManager.getInstance().sendMessage(own);
        assertEquals("own!", got.get(0));
        // Two entries mean exactly one delivery: the tagged 'own' reply with its thread flag.
        assertEquals(2, got.size());
    }
}
