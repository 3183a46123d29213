/*
 * Exercises the T-bean payment confirmation screen under Robolectric. confirm places a gift order
 * through GiftTabActivityTest.placeOrder and starts PaymentConfirmActivity with its intent, and
 * pay types a password and submits it. Each test then checks the screen's texts, toasts and
 * started activities, along with the order and balance that GiftRoutes and TbeanRoutes report.
 * Every test uses its own account id with TbeanRoutes and PaymentRoutes, and both helpers wait up
 * to 10000 ms on the submit button before anything is read.
 */
package com.baidu.tieba.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.tbadk.core.atomData.BuyTBeanActivityConfig;
import com.baidu.tbadk.core.atomData.PaymentConfirmActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.gift.GiftTabActivityTest;
import com.baidu.tieba.tbadkCore.data.PaymentConfirmRequestData;
import com.baidu.tieba.tbean.BuyTBeanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GiftRoutes;
import standin.PaymentRoutes;
import standin.TbeanRoutes;

@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmActivityTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /** Orders a paid gift (grid position, number row) from the gift tab and opens its confirmation. */
    private static PaymentConfirmActivity confirm(String account, int giftPosition, int numberRow) {
        PaymentConfirmActivity activity = AppRunner.start(PaymentConfirmActivity.class,
                GiftTabActivityTest.placeOrder(account, giftPosition, numberRow));
        // Text on the submit button marks the confirmation as loaded; which label it shows,
        // "Confirm" or "Get T-beans", depends on the balance.
        AppRunner.waitFor(10000, () -> ((TextView) activity.findViewById(R.id.pay_submit_button)).length() > 0);
        return activity;
    }

    private static String orderId(Activity activity) {
        // The order id travels in the PaymentConfirmRequestData the screen was started with; tests
        // use it to look up the order in GiftRoutes and its code in PaymentRoutes.
        return ((PaymentConfirmRequestData) activity.getIntent().getSerializableExtra(PaymentConfirmActivityConfig.REQUEST_DATA)).getOrder_id();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the password, taps the button and waits for the answer. */
    private static void pay(PaymentConfirmActivity activity, String password) {
        // Cleared first so that getTextOfLatestToast afterwards can only show a toast from this
        // payment.
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.payment_password_edit)).setText(password);
        activity.findViewById(R.id.pay_submit_button).performClick();
        // The button being enabled again is taken as the answer having come back.
        AppRunner.waitFor(10000, () -> activity.findViewById(R.id.pay_submit_button).isEnabled());
    }

    @Test
    public void tooFewTBeansOffersTheStoreAndATopUpLetsThePaymentGoOn() {
        PaymentConfirmActivity activity = confirm("31", 3, 0);
        assertEquals("Get T-beans", text(activity, R.id.pay_submit_button));
        assertEquals("You do not have enough T-beans", text(activity, R.id.payment_tdou_hint));
        activity.findViewById(R.id.pay_submit_button).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyTBeanActivity.class.getName(), store.getComponent().getClassName());
        // Gift 3 in row 0 costs 30 T-beans, since a balance of 100 drops to 70 in
        // paysWhenATestHasGivenTheBalance; with no balance set for account 31, the store is asked
        // for exactly those 30.
        assertEquals(30, store.getLongExtra(BuyTBeanActivityConfig.TBEAN, 0));

        TbeanRoutes.setBalance("31", 100);
        // After the top-up the screen is brought back and reloads the balance, so the button turns
        // to Confirm and the hint names the price of 30.
        AppRunner.comeBack(activity);
        AppRunner.waitFor(10000, () -> activity.findViewById(R.id.payment_password_edit) != null);
        assertEquals("Confirm", text(activity, R.id.pay_submit_button));
        assertTrue(text(activity, R.id.payment_tdou_hint).contains("30"));
    }

    @Test
    public void aWrongPasswordTellsTheTriesLeftUntilItLocks() throws Exception {
        TbeanRoutes.setBalance("32", 1000);
        PaymentRoutes.setPassword("32", "2468");
        PaymentConfirmActivity activity = confirm("32", 2, 0);
        pay(activity, "1111");
        // The first wrong try shows only the general hint; from the second on, the error line
        // counts the tries left, 4 after two wrong tries.
        assertEquals("", text(activity, R.id.payment_password_error_text));
        assertEquals("Check your payment password and try again", text(activity, R.id.payment_password_error_hint));
        pay(activity, "1111");
        assertEquals("Wrong password: 4 tries left", text(activity, R.id.payment_password_error_text));
        for (int i = 0; i < 4; i++) {
            pay(activity, "1111");
        }
        // Six wrong tries in all lock the password, and the correct "2468" is refused afterwards
        // too.
        assertEquals("Your payment password is locked", text(activity, R.id.payment_password_error_text));
        pay(activity, "2468");
        assertEquals("Your payment password is locked", text(activity, R.id.payment_password_error_text));
        // Nothing moved: the order stays unpaid and the balance keeps its 1000.
        assertFalse(GiftRoutes.order(orderId(activity)).getBoolean("paid"));
        assertEquals(1000, TbeanRoutes.balance("32"));
    }

    @Test
    public void paysWhenATestHasGivenTheBalance() throws Exception {
        TbeanRoutes.setBalance("33", 100);
        PaymentRoutes.setPassword("33", "2468");
        PaymentConfirmActivity activity = confirm("33", 3, 0);
        assertEquals("Confirm", text(activity, R.id.pay_submit_button));
        pay(activity, "2468");
        // A good payment toasts "Paid", closes the screen and takes the price off the balance: 100
        // - 30 = 70.
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(GiftRoutes.order(orderId(activity)).getBoolean("paid"));
        assertEquals(70, TbeanRoutes.balance("33"));
    }

    @Test
    public void aLargePaymentGoesOnWithTheVerificationPagesAnswer() throws Exception {
        TbeanRoutes.setBalance("34", 10000);
        PaymentRoutes.setPassword("34", "2468");
        // Gift 4 in row 1 costs 5200 T-beans, and here the correct password does not finish the
        // payment: the screen starts PayVcodeActivity for a result instead.
        PaymentConfirmActivity activity = confirm("34", 4, 1);
        pay(activity, "2468");
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayVcodeActivity.class.getName(), page.getComponent().getClassName());

        PayVcodeActivity vcode = AppRunner.start(PayVcodeActivity.class, page);
        WebView webView = (WebView) vcode.findViewById(R.id.pay_vcode_webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("order_id="));
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult jsResult) {
            }
        });
        // The page's answer arrives as a JS prompt whose message is "vcode:" followed by the
        // order's code from PaymentRoutes; the prompt is taken and the page finishes.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "vcode:" + PaymentRoutes.vcode(orderId(activity)), "", result));
        assertTrue(vcode.isFinishing());

        // Robolectric does not deliver results between activities, so the vcode page's result code
        // and intent are handed back to the confirmation by hand, after which the payment goes on
        // and the screen closes.
        shadowOf(activity).receiveResult(page, shadowOf(vcode).getResultCode(), shadowOf(vcode).getResultIntent());
        AppRunner.waitFor(10000, activity::isFinishing);
        assertTrue(GiftRoutes.order(orderId(activity)).getBoolean("paid"));
        assertEquals(10000 - 5200, TbeanRoutes.balance("34"));
    }
}
