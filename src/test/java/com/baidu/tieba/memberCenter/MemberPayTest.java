/*
 * Drives the member pay screens under Robolectric, with AppRunner starting a local server before
 * each test. The full page is opened as a VIP mask would open it: its config is posted on
 * MessageManager, and the launch intent that results is built into a real activity. Each test then
 * reads the title, offer rows and toasts. No purchase completes here, so every payment ends in a
 * "Not paid" toast and the member type is left unchanged.
 */
package com.baidu.tieba.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.memberCenter.memberpay.CardBoxMemberPayActivity;
import com.baidu.tieba.memberCenter.memberpay.MemberPayActivity;
import com.baidu.tieba.memberCenter.memberpay.MemberPayResponseMessage;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        // Restores account 1302 to type 0 after superMemberRenewsAndIsOfferedNoLowerSection raises
        // it, and signs out, so each test starts from a non-member with no account.
        MemberRoutes.setMemberType("1302", 0);
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /** Opens the pay page the way the VIP mask does: the config through 2002001. */
    private static MemberPayActivity openFromMask(int memberType) {
        // Posting the config only records a started intent in Robolectric; the next lines pick
        // that intent up and build the activity it names.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                new MemberPayActivityConfig(RuntimeEnvironment.getApplication(), memberType, true, 23)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberPayActivity.class.getName(), intent.getComponent().getClassName());
        MemberPayActivity activity = Robolectric.buildActivity(MemberPayActivity.class, intent).setup().get();
        // Lets pending work such as the offer load settle before callers assert on the page.
        AppRunner.untilQuiet();
        return activity;
    }

    private static String title(Activity activity) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.member_pay_navigation_bar);
        // The title is read as the navigation bar's third child, so reordering the bar breaks
        // every title check.
        return ((TextView) bar.getChildAt(2)).getText().toString();
    }

    @Test
    public void loadsTheOfferAndPayingEndsUnpaid() {
        LoginActivity.signIn("1301");
        MemberPayActivity activity = openFromMask(0);
        assertEquals("Open Gold", title(activity));
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.member_pay_items);
        // The items container holds one child more than there are offers, so three Gold offers
        // give four children, and the first price is read from child 1.
        assertEquals(3 + 1, items.getChildCount());
        assertEquals("¥45", ((TextView) items.getChildAt(1).findViewById(R.id.member_pay_item_amount)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.member_pay_secondary_option).getVisibility());

        // The secondary option swaps the page to the Blue offers: the title changes and the
        // container drops to two offers plus the extra child.
        activity.findViewById(R.id.member_pay_secondary_option).performClick();
        assertEquals("Open Blue", title(activity));
        assertEquals(2 + 1, items.getChildCount());

        // Tapping an offer ends unpaid: the toast names the offer and its price, the current
        // member type stays 0, and the page stays on Blue.
        items.getChildAt(1).performClick();
        assertEquals("Not paid: Blue (¥88)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TbadkCoreApplication.getCurrentMemberType());
        assertEquals("Open Blue", title(activity));
    }

    @Test
    public void aLaterOfferWithoutTheGoldSectionHidesThePage() throws Exception {
        LoginActivity.signIn("1304");
        MemberPayActivity activity = openFromMask(0);
        // Builds a second pay-info reply by hand, decodes it as a network reply would be decoded,
        // and dispatches it while the page is open; because its pay object is empty, the page root
        // is expected to hide.
        MemberPayResponseMessage reply = new MemberPayResponseMessage(MemberPayActivity.CMD_GET_PAY_INFO);
        reply.decodeLogicInBackGround(MemberPayActivity.CMD_GET_PAY_INFO,
                new JSONObject("{\"error_code\":0,\"data\":{\"user\":{\"vip_info\":{\"vip_type\":0}},\"pay\":{}}}"));
        MessageManager.getInstance().dispatchResponsedMessage(reply);
        assertEquals(View.GONE, activity.findViewById(R.id.member_pay_root).getVisibility());
    }

    @Test
    public void superMemberRenewsAndIsOfferedNoLowerSection() {
        LoginActivity.signIn("1302");
        // The account record and the config both carry type 2; the page then offers a renewal and
        // hides the secondary option.
        MemberRoutes.setMemberType("1302", 2);
        MemberPayActivity activity = openFromMask(2);
        assertEquals("Renew Gold", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.member_pay_secondary_option).getVisibility());
    }

    @Test
    public void withoutSignInTheOfferIsRefused() {
        MemberPayActivity activity = openFromMask(0);
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.member_pay_root).getVisibility());
    }

    @Test
    public void cardBoxShowsTheOfferAsChipsAndPaysTheChosenOne() {
        LoginActivity.signIn("1303");
        // Built without an intent, unlike the full page; it shows the signed-in user's name and
        // the offers as three chips.
        CardBoxMemberPayActivity activity = Robolectric.buildActivity(CardBoxMemberPayActivity.class).setup().get();
        AppRunner.untilQuiet();
        assertEquals("user1303", ((TextView) activity.findViewById(R.id.card_box_name)).getText());
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.card_box_chips);
        assertEquals(3, chips.getChildCount());
        // The total follows the chosen chip: it starts at ¥15, becomes ¥168 after chip 2 is
        // tapped, and confirming pays that chosen offer.
        assertEquals("Total ¥15", ((TextView) activity.findViewById(R.id.card_box_total)).getText());
        chips.getChildAt(2).performClick();
        assertEquals("Total ¥168", ((TextView) activity.findViewById(R.id.card_box_total)).getText());
        activity.findViewById(R.id.card_box_confirm).performClick();
        assertEquals("Not paid: Gold (¥168)", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.card_box_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
