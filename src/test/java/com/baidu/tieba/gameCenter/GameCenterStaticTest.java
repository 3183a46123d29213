/*
 * Checks two game-center hooks. The "gamecenter:" link must be routed by TbCommandRegistry to a
 * DKContainerActivity that shows the portal under the server's address. A dispatched message
 * 2016510 must be answered on message 2001230 with a Boolean that depends on the current account.
 * Both tests lean on global singletons (the registry, MessageManager and the current account), so
 * each one undoes what it sets.
 */
package com.baidu.tieba.gameCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.AccountData;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.game.GameWebViewActivity;
import com.baidu.tieba.login.LoginActivity;
import com.bridetra.platform.ui.DKContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCenterStaticTest {
    /**
     * Base address of the server, read in setUp; the expected portal URL is this address followed
     * by "gamecenter/portal".
     */
    private String address;

    @Before
    public void setUp() {
        address = AppRunner.server().address();
    }

    @After
    public void tearDown() {
        // The login-check test signs in, and clearing the account keeps that sign-in from carrying
        // into later tests.
        TbadkCoreApplication.setCurrentAccount(null);
    }

    @Test
    public void gamecenterLinkOpensThePortalEachTime() {
        // The activity is built only for its page context, which handleUrls needs.
        TbPageContext<?> page = Robolectric.buildActivity(GameWebViewActivity.class).setup().get().getPageContext();
        // Two rounds show that the link opens the portal again after the first time; each round
        // takes its own started intent off the queue.
        for (int i = 0; i < 2; i++) {
            assertEquals(0, TbCommandRegistry.getInstance().handleUrls(page, new String[] {"gamecenter:"}));
            Intent portal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DKContainerActivity.class.getName(), portal.getComponent().getClassName());
            assertEquals(address + "gamecenter/portal", portal.getStringExtra(DKContainerActivity.EXTRA_URL));
            assertTrue(GameCenterStatic.bridetraLoginChecked);
        }
        // Text after "gamecenter:" is not handled and starts nothing, so the started-activity
        // queue stays empty.
        assertEquals(TbCommandRegistry.NOT_HANDLED, TbCommandRegistry.getInstance().handleUrls(page, new String[] {"gamecenter:games"}));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginCheckAnswersOnlyWhenSignedIn() {
        final List<Object> answers = new ArrayList<>();
        CustomMessageListener listener = new CustomMessageListener(2001230) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                answers.add(message.getData());
            }
        };
        MessageManager.getInstance().registerListener(listener);
        try {
            // With no account signed in, this dispatch gets no answer at all.
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2016510));
            // untilQuiet runs pending work, so any answer has arrived before the count is checked.
            AppRunner.untilQuiet();
            assertEquals(0, answers.size());
            LoginActivity.signIn("55");
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2016510));
            AppRunner.untilQuiet();
            // An account built with "expired" as its third value is answered with FALSE, while the
            // signed-in account "55" got TRUE; that gives two answers in this order.
            TbadkCoreApplication.setCurrentAccount(new AccountData("56", "user56", "expired"));
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2016510));
            AppRunner.untilQuiet();
            assertEquals(2, answers.size());
            assertEquals(Boolean.TRUE, answers.get(0));
            assertEquals(Boolean.FALSE, answers.get(1));
        } finally {
            // Unregistering in finally keeps the listener from outliving a failed assertion.
            MessageManager.getInstance().unRegisterListener(listener);
        }
    }
}
