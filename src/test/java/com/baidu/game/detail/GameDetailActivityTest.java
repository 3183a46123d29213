/*
 * Drives the game detail screen against the server that AppRunner.server() starts, with the
 * requests issued in real HTTP calls. Each test opens GameDetailActivity for a game id and waits
 * with AppRunner.untilQuiet until its load has answered. It then reads the views, so the checks
 * cover what the screen shows, its tabs, its error and reload handling, card claims per signed-in
 * account, and the message that opens the screen. setUp keeps the server's address because one
 * test points the app elsewhere, and tearDown points it back and signs out so no test inherits
 * another's account or address.
 */
package com.baidu.game.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.NetWorkChangedMessage;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.GameDetailActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {
    /**
     * Kept from setUp so the failed-load test can put TbConfig.SERVER_ADDRESS back after sending
     * the app to an address where the load fails.
     */
    private String address;

    @Before
    public void setUp() {
        address = AppRunner.server().address();
    }

    @After
    public void tearDown() {
        // Calling server() again resets the HTTP and socket addresses; this matters when an
        // assertion in the failed-load test throws before it restores the address itself.
        AppRunner.server();
        // Signs out, so an account signed in by the card test is not seen by the next test.
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * setup() takes the screen through create, start, postCreate, resume and visible; it is not
     * added to AppRunner's list, so nothing here destroys it.
     */
    private static GameDetailActivity open(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
        intent.putExtra("game_id_key", gameId);
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // Without this wait the game's detail request may not have answered, and the views would
        // still hold their empty state.
        AppRunner.untilQuiet();
        return activity;
    }

    private static String text(GameDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheGameAndSwitchesTabs() {
        // Game 1001 opens on the intro tab, so the intro is visible and the hot list is not yet
        // asked for.
        GameDetailActivity activity = open("1001");
        assertEquals("Star Farm", text(activity, R.id.game_detail_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_detail_intro).getVisibility());
        assertTrue(text(activity, R.id.game_detail_card_title).startsWith("Server 3 opening gift: "));
        // Clicking a tab shows its own list and hides the others: after the hot tab the intro is
        // GONE, and after the rank tab the hot list is GONE.
        activity.findViewById(R.id.radio_hot).performClick();
        LinearLayout hot = (LinearLayout) activity.findViewById(R.id.game_detail_hot_list);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.game_detail_intro).getVisibility());
        assertEquals("Best crops for the winter season? (42 replies)", ((TextView) hot.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.radio_rank).performClick();
        LinearLayout rank = (LinearLayout) activity.findViewById(R.id.game_detail_rank_list);
        assertEquals(View.GONE, hot.getVisibility());
        // Three rank rows come back for this game, each shaped as "position. name: points points".
        assertEquals(3, rank.getChildCount());
        assertEquals("1. moonpicker: 98200 points", ((TextView) rank.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheErrorAndReloadsWhenTheNetworkReturns() {
        // An id the server does not know leaves the content GONE and the view controller in its
        // error state.
        GameDetailActivity unknown = open("9999");
        assertEquals(View.GONE, unknown.findViewById(R.id.game_detail_content).getVisibility());
        assertTrue(unknown.getViewController().isShowingError());
        // Points HTTP away from the server, so the load of game 1002 fails through the network
        // rather than through an unknown id.
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        GameDetailActivity activity = open("1002");
        assertTrue(activity.getViewController().isShowingError());
        TbConfig.SERVER_ADDRESS = address;
        // The screen listens for NetWorkChangedMessage and loads again; with the address restored,
        // the retry succeeds and the content turns VISIBLE.
        MessageManager.getInstance().dispatchResponsedMessage(new NetWorkChangedMessage());
        AppRunner.untilQuiet();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_detail_content).getVisibility());
        assertEquals("Tile Quest", text(activity, R.id.game_detail_name));
    }

    @Test
    public void claimsCardsUntilNoneAreLeft() {
        GameDetailActivity signedOut = open("1001");
        // Signed out, the card button starts LoginActivity rather than claiming.
        signedOut.findViewById(R.id.game_detail_card_button).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Four different accounts, "9101" to "9104", claim in turn; the first three each receive a
        // code and the fourth finds the cards used up.
        for (int i = 1; i <= 4; i++) {
            LoginActivity.signIn("910" + i);
            GameDetailActivity activity = open("1001");
            activity.findViewById(R.id.game_detail_card_button).performClick();
            AppRunner.untilQuiet();
            String card = text(activity, R.id.game_detail_card_title);
            if (i < 4) {
                // A code is "K7001-000" followed by one digit; the card text is passed as the
                // message so a failure shows what came back.
                assertTrue(card, card.matches("Server 3 opening gift: your code K7001-000\\d"));
                assertEquals("Claimed", text(activity, R.id.game_detail_card_button));
                // A fresh screen for the same account shows the same code, so the claim is kept by
                // the server per account, not only in the first screen.
                assertEquals(card, text(open("1001"), R.id.game_detail_card_title));
            } else {
                // The fourth account gets the toast and the button keeps its "Claim" label.
                assertEquals("All the cards have been claimed", ShadowToast.getTextOfLatestToast());
                assertEquals("Claim", text(activity, R.id.game_detail_card_button));
            }
        }
    }

    @Test
    public void gameStaticOpensTheDetailPage() {
        // Sending message 2002001 with a GameDetailActivityConfig starts GameDetailActivity with
        // the game id under "game_id_key" and sets GameDetailActivityConfig.isHaveActivity.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                new GameDetailActivityConfig(RuntimeEnvironment.getApplication(), "1001", "3000301")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("game_id_key"));
        assertTrue(GameDetailActivityConfig.isHaveActivity);
    }
}
