/*
 * Checks the two ways MangaVipMaskActivity closes. Its next button opens sign-in when signed out.
 * When signed in, the same button sends a MemberPayActivityConfig through message task 2002001,
 * which the test captures by swapping that task for the duration. Every path must leave the mask
 * finishing.
 */
package com.baidu.tieba.manga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.framework.task.MessageTask;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MangaVipMaskActivityTest {
    @After
    public void signOut() {
        // Clearing the account keeps one test's sign-in from changing which branch the next button
        // takes in another.
        TbadkCoreApplication.setCurrentAccount(null);
    }

    private static MangaVipMaskActivity open(int memberType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaVipMaskActivity.class);
        intent.putExtra("member_type", memberType);
        return Robolectric.buildActivity(MangaVipMaskActivity.class, intent).setup().get();
    }

    @Test
    public void nextWhenSignedOutOpensSignInAndCloses() {
        MangaVipMaskActivity mask = open(2);
        mask.findViewById(R.id.btn_next).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(mask.isFinishing());
    }

    @Test
    public void nextWhenSignedInSendsMemberPayConfigAndCloses() {
        LoginActivity.signIn("7");
        final List<IntentConfig> sent = new ArrayList<>();
        // The registered task is kept so the finally block can re-register it, restoring normal
        // routing of 2002001 for later tests.
        MessageTask route = MessageManager.getInstance().findTask(2002001);
        CustomMessageTask capture = new CustomMessageTask(2002001, new CustomMessageTask.CustomRunnable<IntentConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
                sent.add(message.getData());
                return null;
            }
        });
        // Synchronous, so the runnable runs inside performClick and sent already holds the config
        // when it is read on the next line.
        capture.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(capture);
        try {
            MangaVipMaskActivity mask = open(-1);
            mask.findViewById(R.id.btn_next).performClick();
            MemberPayActivityConfig config = (MemberPayActivityConfig) sent.get(0);
            // An extra of -1 yields member type 0 in the config, and the source is 23; -1 as the
            // default tells an absent extra apart.
            assertEquals(0, config.getIntent().getIntExtra(MemberPayActivityConfig.MEMBER_TYPE, -1));
            assertEquals(23, config.getIntent().getIntExtra(MemberPayActivityConfig.FROM, -1));
            assertTrue(mask.isFinishing());
        } finally {
            MessageManager.getInstance().registerTask(route);
        }
    }

    @Test
    public void tapOutsideCloses() {
        MangaVipMaskActivity mask = open(2);
        ((android.view.ViewGroup) mask.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(mask.isFinishing());
    }
}
