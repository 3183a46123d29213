/*
 * Drives the face shop, its package detail page and the purchase records against the server,
 * through screens opened with AppRunner.start. The shop helpers lay out the list tall enough to
 * hold every loaded row, find a row by title, and read its state as one short string from
 * whichever state widget is visible; data reads the adapter's FacePackageData directly, where the
 * order id lives. Paying goes through PayWebActivity only as far as its started intent:
 * returnFromPayment answers it, and EmotionRoutes.markOrderPaid decides on the server whether an
 * order counts as paid. tearDown runs closeAll, so each test starts signed out with no screens
 * open.
 */
package com.baidu.tieba.faceshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.tbadk.core.atomData.FacePackageDetailActivityConfig;
import com.baidu.tbadk.pay.PayWebActivity;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.EmotionRoutes;

@RunWith(RobolectricTestRunner.class)
public class FaceShopTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    private static ListView list(FaceShopActivity shop) {
        ListView list = (ListView) shop.findViewById(R.id.face_shop_list);
        // Measured and laid out 12800 pixels tall, so every loaded row is a child and row can find
        // it by looking at children only.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 12800);
        return list;
    }

    /** The row of the package: its title, and the text of whichever state widget shows. */
    private static View row(FaceShopActivity shop, String name) {
        // Titles must match exactly; null comes back when no laid-out row has that title.
        ListView list = list(shop);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String state(View row) {
        // Checked in order: downloaded wins over downloading, and the button only counts when
        // neither shows; "button:" plus an empty label means a button with no text.
        if (row.findViewById(R.id.downloaded).getVisibility() == View.VISIBLE) {
            return "downloaded";
        } else if (row.findViewById(R.id.downloading).getVisibility() == View.VISIBLE) {
            return "downloading";
        } else if (row.findViewById(R.id.btn).getVisibility() == View.VISIBLE) {
            return "button:" + ((TextView) row.findViewById(R.id.btn_text)).getText();
        }
        return "none";
    }

    private static void tapButton(FaceShopActivity shop, String name) {
        row(shop, name).findViewById(R.id.btn).performClick();
        AppRunner.untilQuiet();
    }

    private static FacePackageData data(FaceShopActivity shop, String name) {
        ListView list = list(shop);
        // Goes through the adapter's items rather than the views and skips items that are not
        // FacePackageData.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FacePackageData && name.equals(((FacePackageData) item).pname)) {
                return (FacePackageData) item;
            }
        }
        return null;
    }

    /** Back from the payment page stand-in, which answers with the row's position. */
    private static void returnFromPayment(FaceShopActivity shop) {
        ShadowActivity.IntentForResult pay = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(PayWebActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Echoes the position the shop sent under "tag_position", or -1 when it sent none.
        shadowOf(shop).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("tag_position", pay.intent.getIntExtra("tag_position", -1)));
    }

    @Test
    public void shopListsPackagesPageByPageInTheirStates() {
        LoginActivity.signIn("s1");
        final FaceShopActivity shop = AppRunner.start(FaceShopActivity.class, new Intent());
        ListView list = list(shop);
        // The first page holds five packages once the footer is taken off.
        assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("button:Free", state(row(shop, "Happy faces")));
        assertEquals("button:\u00a56.00", state(row(shop, "Golden cats")));

        // Selecting the last item, then laying out again, brings the list to its end so the shop
        // asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        list(shop);
        AppRunner.waitFor(5000, () -> data(shop, "Ocean pals") != null);
        // The second page adds two packages, seven in all.
        assertEquals(7, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("button:\u00a58.00", state(row(shop, "Ocean pals")));
    }

    @Test
    public void signedOutTapAsksToSignInThenTakesTheFreePackageAndDownloadsIt() {
        final FaceShopActivity shop = AppRunner.start(FaceShopActivity.class, new Intent());
        tapButton(shop, "Office days");
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Signed out, the button starts LoginActivity for a result with request code 11003.
        assertEquals(11003, login.requestCode);
        LoginActivity.signIn("s2");
        shadowOf(shop).receiveResult(login.intent, Activity.RESULT_OK, null);
        AppRunner.untilQuiet();
        // After sign-in the free package shows its button with an empty label.
        assertEquals("button:", state(row(shop, "Office days")));

        tapButton(shop, "Office days");
        // A second tap takes the package and downloads it; the row ends up showing the downloaded
        // widget.
        AppRunner.waitFor(10000, () -> "downloaded".equals(state(row(shop, "Office days"))));
        assertEquals("downloaded", state(row(shop, "Office days")));
        assertTrue(MyEmotionGroupManager.getInstance().isPackageDownloaded("2"));
    }

    @Test
    public void buyEndsUnpaidAndIsPaidOnlyWhenTheTestMarksTheOrder() {
        LoginActivity.signIn("s3");
        final FaceShopActivity shop = AppRunner.start(FaceShopActivity.class, new Intent());
        tapButton(shop, "Golden cats");
        // Tapping a paid package creates an order, and its id is stored on the row's
        // FacePackageData.
        String firstOrder = data(shop, "Golden cats").orderId;
        assertNotNull(firstOrder);
        returnFromPayment(shop);
        // The order was never marked paid, so coming back from payment ends with the unpaid toast
        // and the price still on the button.
        AppRunner.waitFor(15000, () -> shop.getString(R.string.face_buy_unpaid).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shop.getString(R.string.face_buy_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals("button:\u00a56.00", state(row(shop, "Golden cats")));

        tapButton(shop, "Golden cats");
        String order = data(shop, "Golden cats").orderId;
        // Each buy makes a new order rather than reusing the unpaid one.
        assertFalse(order.equals(firstOrder));
        // Marks the order paid on the server; it returns whether the server knew the order.
        assertTrue(EmotionRoutes.markOrderPaid(order));
        returnFromPayment(shop);
        // A paid package's button loses its price label; the next tap downloads package 7.
        AppRunner.waitFor(10000, () -> "button:".equals(state(row(shop, "Golden cats"))));
        assertEquals(shop.getString(R.string.face_buy_succeeded), ShadowToast.getTextOfLatestToast());
        tapButton(shop, "Golden cats");
        AppRunner.waitFor(10000, () -> "downloaded".equals(state(row(shop, "Golden cats"))));
        assertTrue(MyEmotionGroupManager.getInstance().isPackageDownloaded("7"));
    }

    private static FacePackageDetailActivity openDetail(String pid) {
        return AppRunner.start(FacePackageDetailActivity.class, new Intent().putExtra(FacePackageDetailActivityConfig.PID, pid));
    }

    private static String action(FacePackageDetailActivity page) {
        return ((TextView) page.findViewById(R.id.action_btn)).getText().toString();
    }

    @Test
    public void packageDetailButtonFollowsTheState() {
        LoginActivity.signIn("s4");
        FacePackageDetailActivity paid = openDetail("8");
        assertEquals("Space friends", ((TextView) paid.findViewById(R.id.name_view)).getText().toString());
        assertEquals("Price: \u00a53.00", ((TextView) paid.findViewById(R.id.price_view)).getText().toString());
        assertEquals("Buy", action(paid));
        // No version text is shown on this package's page.
        assertEquals(View.GONE, paid.findViewById(R.id.version_text).getVisibility());

        final FacePackageDetailActivity free = openDetail("9");
        assertEquals("Download", action(free));
        free.findViewById(R.id.action_btn).performClick();
        // The download turns the action button to "Downloaded" and switches it off.
        AppRunner.waitFor(10000, () -> "Downloaded".equals(action(free)));
        assertEquals("Downloaded", action(free));
        assertFalse(free.findViewById(R.id.action_btn).isEnabled());
    }

    @Test
    public void purchaseRecordsListTheBoughtPackagesOrOfferTheShop() {
        LoginActivity.signIn("s5");
        FacePurchaseRecordsActivity empty = AppRunner.start(FacePurchaseRecordsActivity.class, new Intent());
        // With no purchases, the page offers a button with the no_sticker text that opens the shop
        // and finishes the records page.
        View shopButton = textView(empty.getWindow().getDecorView(), empty.getString(R.string.no_sticker));
        assertNotNull(shopButton);
        shopButton.performClick();
        assertEquals(FaceShopActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());

        // Buys package 10 straight through FaceBuyModel; the one-element array lets the callback
        // hand its FaceBuyData out of the anonymous class.
        FaceBuyModel buy = new FaceBuyModel(empty);
        final FaceBuyData[] order = new FaceBuyData[1];
        buy.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                order[0] = (FaceBuyData) data;
            }
        });
        buy.buyFace("10");
        AppRunner.waitFor(5000, () -> order[0] != null);
        // Marking the order paid is what makes it appear in the records.
        assertTrue(EmotionRoutes.markOrderPaid(order[0].buy_info.order_id));

        FacePurchaseRecordsActivity records = AppRunner.start(FacePurchaseRecordsActivity.class, new Intent());
        // The paid package is listed by name and by its price.
        AppRunner.waitFor(5000, () -> textView(records.getWindow().getDecorView(), "Ocean pals") != null);
        assertNotNull(textView(records.getWindow().getDecorView(), "Ocean pals"));
        assertNotNull(textView(records.getWindow().getDecorView(), "\u00a58.00"));
    }

    private static TextView textView(View root, String text) {
        // Lays out purchase_list when the page has one, so its rows exist before the search; text
        // is matched as a prefix, as in EmotionPackageTest.textView.
        ListView list = root.findViewById(R.id.purchase_list);
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        return EmotionPackageTest.textView(root, text);
    }
}
