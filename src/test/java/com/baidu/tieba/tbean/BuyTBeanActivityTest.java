/*
 * Checks the T-bean store screen under Robolectric. open signs the account in, starts
 * BuyTBeanActivity from a BuyTBeanActivityConfig carrying the missing amount, and waits up to
 * 10000 ms until the list has more than its first row. One test buys a listed package and the
 * other drives the custom-amount field through its limits. Both purchases end with a "Not paid"
 * toast.
 */
package com.baidu.tieba.tbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.tbadk.core.atomData.BuyTBeanActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.MemberRoutes;
import standin.TbeanRoutes;

@RunWith(RobolectricTestRunner.class)
public class BuyTBeanActivityTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /** Opens the store signed in as the account, for a missing amount of T-beans. */
    private static BuyTBeanActivity open(String account, long missing) {
        LoginActivity.signIn(account);
        Intent intent = new BuyTBeanActivityConfig(RuntimeEnvironment.getApplication(), missing).getIntent();
        BuyTBeanActivity activity = AppRunner.start(BuyTBeanActivity.class, intent);
        // More than one row means the packages have arrived after the banner row.
        AppRunner.waitFor(10000, () -> list(activity).getAdapter().getCount() > 1);
        return activity;
    }

    private static BdTypeListView list(BuyTBeanActivity activity) {
        return (BdTypeListView) activity.findViewById(R.id.tbean_list);
    }

    private static String text(BuyTBeanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePackagesAndBuyingOneEndsUnpaid() {
        TbeanRoutes.setBalance("21", 500);
        BuyTBeanActivity activity = open("21", 0);
        assertEquals("Balance: 500 T-beans", text(activity, R.id.tbean_balance_text));
        BdTypeListView list = list(activity);
        // the banner, the four packages and the custom amount
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Starter (365 days)", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name_text)).getText().toString());

        // Position 1 is the first package, "Starter"; buying it ends with the unpaid toast naming
        // 6,000 T-beans, and the balance stays at 500.
        list.performItemClick(null, 1, 1);
        assertEquals("Not paid: 6,000 T-beans", ShadowToast.getTextOfLatestToast());
        assertEquals(500, TbeanRoutes.balance("21"));
    }

    @Test
    public void theCustomAmountKeepsToItsLimitsAndGivesMembersTheirBonus() {
        MemberRoutes.setMemberType("22", 2);
        BuyTBeanActivity activity = open("22", 2500);
        // opened for 2,500 missing T-beans: 2 units are filled in, with the shortfall said
        assertEquals("2", text(activity, R.id.input_edit));
        assertEquals(activity.getString(R.string.insufficient_balance), text(activity, R.id.error_input_view));

        TextView input = (TextView) activity.findViewById(R.id.input_edit);
        input.setText("200001");
        // 200001 units is over the limit, so the pay button turns off.
        assertFalse(activity.findViewById(R.id.pay_button).isEnabled());
        input.setText("05");
        // A leading zero is not kept: typing "05" leaves the field empty.
        assertEquals("", text(activity, R.id.input_edit));
        input.setText("5");
        assertTrue(activity.findViewById(R.id.pay_button).isEnabled());
        assertEquals("5,000", text(activity, R.id.tbean_price));
        // 5 units cost 5,000 T-beans and member type 2 adds 500 on top, a tenth of the price, so
        // the toast later names 5,500 = 5,000 + 500.
        assertEquals("500", text(activity, R.id.vip_extra_price));

        // Clicking the input row buys the custom amount.
        activity.findViewById(R.id.input_layout).performClick();
        assertEquals("Not paid: 5,500 T-beans", ShadowToast.getTextOfLatestToast());
        // Set back to 0 so account 22 is not left a member for later tests.
        MemberRoutes.setMemberType("22", 0);
    }
}
