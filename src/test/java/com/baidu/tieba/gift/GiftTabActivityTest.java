/*
 * Drives the gift tab screen end to end. open signs in, starts the screen for user 4 and waits for
 * the grid to fill. send taps the send button and waits for either a toast or a started activity.
 * placeOrder chains these with a gift and number choice and returns the intent it opened, so other
 * tests can reuse it. Server-side results, such as the free chances left or whether an order is
 * paid, are read back through GiftRoutes.
 */
package com.baidu.tieba.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.atomData.GiftTabActivityConfig;
import com.baidu.tbadk.core.atomData.PaymentConfirmActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.gift.giftTab.GiftItemAdapter;
import com.baidu.tieba.gift.giftTab.GiftTabActivity;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.payment.PaymentConfirmActivity;
import com.baidu.tieba.tbadkCore.data.PaymentConfirmRequestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GiftRoutes;

@RunWith(RobolectricTestRunner.class)
public class GiftTabActivityTest {
    @Before
    public void setUp() {
        // Called so that the server is running; its return value is not used here.
        AppRunner.server();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /** Opens the gift tab for user 4 (Dee), signed in as the account given. */
    static GiftTabActivity open(String account) {
        LoginActivity.signIn(account);
        Intent intent = new GiftTabActivityConfig(RuntimeEnvironment.getApplication(), 4, "user4", "Dee", "test").getIntent();
        GiftTabActivity activity = AppRunner.start(GiftTabActivity.class, intent);
        // The catalogue arrives asynchronously, so callers get the activity only once the grid
        // shows at least one gift.
        AppRunner.waitFor(10000, () -> grid(activity).getAdapter().getCount() > 0);
        return activity;
    }

    static GridView grid(GiftTabActivity activity) {
        return (GridView) activity.findViewById(R.id.gift_grid);
    }

    private static String text(GiftTabActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps send and waits for the answer (a toast or another screen opened). */
    static void send(GiftTabActivity activity) {
        // Resetting first makes the toast count reflect only this tap.
        ShadowToast.reset();
        activity.findViewById(R.id.send_button).performClick();
        // peek, unlike get, leaves the started intent in the queue, so placeOrder can still take
        // it afterwards.
        AppRunner.waitFor(10000, () -> ShadowToast.shownToastCount() > 0 || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Places an order for a paid gift (grid position, number row) through the gift tab; the confirmation it opens. */
    public static Intent placeOrder(String account, int giftPosition, int numberRow) {
        GiftTabActivity activity = open(account);
        // The grid position is passed as the item id as well.
        grid(activity).performItemClick(null, giftPosition, giftPosition);
        ((ListView) activity.findViewById(R.id.gift_num_list)).performItemClick(null, numberRow, numberRow);
        send(activity);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheCatalogueAndLoadsACategoryWhenItsTabIsTapped() {
        GiftTabActivity activity = open("11");
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.category_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Cute", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(5, grid(activity).getAdapter().getCount());
        // The account starts with three free gifts, the count that the free-gift test spends down.
        assertEquals("Free gifts left: 3", text(activity, R.id.free_chance_text));
        assertEquals(5, ((ListView) activity.findViewById(R.id.gift_num_list)).getAdapter().getCount());
        // a free gift shows no price; one with a special price shows that price
        GiftItemAdapter adapter = (GiftItemAdapter) grid(activity).getAdapter();
        assertEquals(View.GONE, adapter.getView(0, null, grid(activity)).findViewById(R.id.price).getVisibility());
        // Position 3 is the gift with price 30, which the order test multiplies by the chosen
        // number.
        assertTrue(((TextView) adapter.getView(3, null, grid(activity)).findViewById(R.id.price)).getText().toString().endsWith("30"));

        // Tapping the second tab loads that category; the grid drops from five gifts to three, and
        // the wait watches for that.
        tabs.getChildAt(1).performClick();
        AppRunner.waitFor(10000, () -> grid(activity).getAdapter().getCount() == 3);
        assertEquals(3, grid(activity).getAdapter().getCount());
        assertEquals("Kitten", ((GiftItemAdapter) grid(activity).getAdapter()).getGiftItem(0).name);
    }

    @Test
    public void aFreeGiftSpendsAChanceAndTheLastOneIsRefused() {
        GiftTabActivity activity = open("12");
        // No gift is picked, so each send uses the tab's initial choice. The counter steps 3 → 2 →
        // 1 → 0, and i holds the value expected after each send.
        for (int i = 2; i >= 0; i--) {
            send(activity);
            assertEquals("Gift sent", ShadowToast.getTextOfLatestToast());
            assertEquals("Free gifts left: " + i, text(activity, R.id.free_chance_text));
        }
        // A fourth send with no chances left is refused, and the server still reports 0 rather
        // than a negative count.
        send(activity);
        assertEquals("No free gifts left", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GiftRoutes.freeChance("12"));
    }

    @Test
    public void aPaidGiftPlacesAnOrderThatGoesToThePaymentConfirmation() throws Exception {
        // Gift 3 ("Star", price 30) is ordered with number row 1, which gives 10 pieces: 10 × 30 =
        // 300, the value getTdou_num must return.
        Intent started = placeOrder("13", 3, 1);
        assertEquals(PaymentConfirmActivity.class.getName(), started.getComponent().getClassName());
        PaymentConfirmRequestData order = (PaymentConfirmRequestData) started.getSerializableExtra(PaymentConfirmActivityConfig.REQUEST_DATA);
        assertEquals("Star", order.getGoods_name());
        assertEquals(10, order.getGoods_num());
        assertEquals(300, order.getTdou_num());
        // Placing the order opens the confirmation screen but does not pay, so the server keeps
        // the order unpaid.
        assertFalse(GiftRoutes.order(order.getOrder_id()).getBoolean("paid"));
    }

    @Test
    public void aCountBelowOneIsRefusedBeforeAnythingIsSent() {
        GiftTabActivity activity = open("14");
        ListView numbers = (ListView) activity.findViewById(R.id.gift_num_list);
        // The last number row opens custom entry; it is clicked with id 0 and then given "0" as
        // the count.
        numbers.performItemClick(null, numbers.getAdapter().getCount() - 1, 0);
        ((TextView) activity.findViewById(R.id.custom_num_edit)).setText("0");
        send(activity);
        assertEquals("Pick a gift and a number first", ShadowToast.getTextOfLatestToast());
        // All three free chances remain, which shows the refusal happened before any request spent
        // one.
        assertEquals(3, GiftRoutes.freeChance("14"));
    }
}
