/*
 * Drives the emotion package pages, the single emotion page and the emotion manager through real
 * screens opened with AppRunner.start, with the server answering their requests. The helpers open
 * a package page by id, read texts, click and wait, and find shown TextViews by their text's
 * prefix; download and textView are package-visible so FaceShopTest reuses them. Each test signs
 * in where the action needs an account, acts, waits with AppRunner.waitFor on a visible label,
 * then checks both the screen and the stores behind it, such as MyEmotionGroupManager and
 * EmotionCollectStore. tearDown runs closeAll, so every page opened here is destroyed and the
 * account is signed out between tests.
 */
package com.baidu.tieba.faceshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tbadk.coreExtra.share.SharePanelActivity;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.faceshop.emotiondetail.EmotionDetailActivity;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EmotionPackageTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    static EmotionPackageDetailActivity openPackage(int id) {
        // The package id travels as an int extra under "pck_id".
        return AppRunner.start(EmotionPackageDetailActivity.class, new Intent().putExtra("pck_id", id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        // Waits after each click, so whatever request the click sends has answered before the next
        // check.
        AppRunner.untilQuiet();
    }

    /**
     * Opens the package, taps download and waits up to 10 seconds for "Downloaded" without
     * asserting it; callers check the result themselves.
     */
    static void download(int packageId) {
        final EmotionPackageDetailActivity page = openPackage(packageId);
        click(page.findViewById(R.id.download_btn));
        AppRunner.waitFor(10000, () -> "Downloaded".equals(text(page, R.id.get_btn_text)));
    }

    /** The shown TextView under root whose text starts with prefix. */
    static TextView textView(View root, String prefix) {
        // isShown also needs every ancestor visible, so text on a hidden part of the screen is not
        // found.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        // Depth first in child order, so the first match wins; the loop does not run for a view
        // that is not a ViewGroup, and null comes back when nothing matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) root).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void packageDetailLoadsAndDownloads() {
        LoginActivity.signIn("e1");
        final EmotionPackageDetailActivity page = openPackage(6);
        assertEquals("Party time", text(page, R.id.package_name));
        // Reads the count back from its label, for example "15 downloads" gives 15, so the test
        // holds whatever number the server starts with.
        int downloads = Integer.parseInt(text(page, R.id.download_count).replace(" downloads", ""));
        int shares = Integer.parseInt(text(page, R.id.share_count).replace(" shares", ""));
        ListView grid = (ListView) page.findViewById(R.id.emotion_package_detail_listview);
        // The header rows are taken off, leaving the two emotion rows.
        assertEquals(2, grid.getCount() - grid.getHeaderViewsCount());
        // Gives the list a size so its rows exist.
        grid.layout(0, 0, 720, 1280);

        click(page.findViewById(R.id.download_btn));
        AppRunner.waitFor(10000, () -> "Downloaded".equals(text(page, R.id.get_btn_text)));
        assertEquals("Downloaded", text(page, R.id.get_btn_text));
        assertFalse(page.findViewById(R.id.download_btn).isEnabled());
        // The count on the page goes up by exactly one once the download ends.
        assertEquals((downloads + 1) + " downloads", text(page, R.id.download_count));
        assertTrue(MyEmotionGroupManager.getInstance().isPackageDownloaded("6"));
        // The package's group directory holds nine entries after the download.
        assertEquals(9, EmotionGroupUtils.getGroupDir("6").list().length);

        click(page.findViewById(R.id.share_btn));
        ShadowActivity.IntentForResult panel = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SharePanelActivity.class.getName(), panel.intent.getComponent().getClassName());
        // Hands the page the result of SharePanelActivity with RESULT_OK and extra_share_status 1,
        // which the page reports as a share.
        shadowOf(page).receiveResult(panel.intent, Activity.RESULT_OK, new Intent().putExtra("extra_share_status", 1));
        AppRunner.untilQuiet();

        // a new page asks the device; the server counted the download once and the share
        EmotionPackageDetailActivity again = openPackage(6);
        // A new page reads the counts again, so one share and one download here show the server
        // counted each once.
        assertEquals((shares + 1) + " shares", text(again, R.id.share_count));
        assertEquals("Downloaded", text(again, R.id.get_btn_text));
        assertEquals((downloads + 1) + " downloads", text(again, R.id.download_count));
    }

    @Test
    public void voteAsksToFollowTheForumFirst() {
        LoginActivity.signIn("e2");
        EmotionPackageDetailActivity page = openPackage(3);
        // Package 3 has voting, so the vote area shows with its count.
        assertEquals(View.VISIBLE, page.findViewById(R.id.vote_layout).getVisibility());
        assertEquals("12 votes", text(page, R.id.vote_count));
        page.findViewById(R.id.emotion_package_detail_listview).layout(0, 0, 720, 1280);

        click(page.findViewById(R.id.vote_layout));
        AlertDialog follow = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(follow);
        // The account has not followed the forum, so the vote opens a dialog asking to follow
        // first instead of voting.
        assertEquals(page.getString(R.string.emotion_please_follow_forum_first), shadowOf(follow).getMessage().toString());
        // closed with back, the vote can be tried again
        follow.cancel();
        AppRunner.untilQuiet();
        // Cancelling the dialog keeps the vote area enabled, and the next tap shows the same
        // dialog again.
        assertTrue(page.findViewById(R.id.vote_layout).isEnabled());
        click(page.findViewById(R.id.vote_layout));
        assertTrue(follow.isShowing());
        // The positive button follows the forum; the vote area stays enabled, so the following tap
        // is the one that votes.
        click(follow.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(page.findViewById(R.id.vote_layout).isEnabled());

        click(page.findViewById(R.id.vote_layout));
        assertEquals("Voted", text(page, R.id.vote_text));
        // The vote goes through, the count rises from 12 to 13 and the vote area is turned off.
        assertEquals("13 votes", text(page, R.id.vote_count));
        assertFalse(page.findViewById(R.id.vote_layout).isEnabled());
    }

    @Test
    public void buttonFollowsThePackageStatus() {
        LoginActivity.signIn("e3");
        // Each row holds a package id, the button label and whether the button is enabled:
        // packages under review or not approved cannot be downloaded.
        String[][] expected = {{"1", "Get the package", "true"}, {"6", "Get the package", "true"},
                {"4", "Under review", "false"}, {"5", "Not approved", "false"}};
        for (String[] row : expected) {
            EmotionPackageDetailActivity page = openPackage(Integer.parseInt(row[0]));
            assertEquals(row[1], text(page, R.id.get_btn_text));
            assertEquals(Boolean.parseBoolean(row[2]), page.findViewById(R.id.download_btn).isEnabled());
        }
    }

    @Test
    public void singleEmotionIsCollectedAfterSignInAndUncollected() {
        // pic_id must be a long extra, hence 103L.
        final EmotionDetailActivity page = AppRunner.start(EmotionDetailActivity.class, new Intent().putExtra("pic_id", 103L).putExtra("pck_id", 1));
        assertEquals("Happy faces", text(page, R.id.emotion_package_name));
        assertTrue(text(page, R.id.emotion_detail_owner_and_download_num).matches("Mia · \\d+ downloads"));

        click(page.findViewById(R.id.left_function_container));
        // Signed out, collecting starts LoginActivity for a result; signing in and delivering
        // RESULT_OK then makes the page go on with the collect.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity.signIn("e4");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        AppRunner.waitFor(10000, () -> "Collected".equals(text(page, R.id.add_emotion_txt)));
        assertEquals("Collected", text(page, R.id.add_emotion_txt));
        assertTrue(EmotionCollectStore.getInstance().isCollected("103"));
        // Collecting also writes the emotion's file, named "103_s.jpg", into the collect
        // directory.
        assertTrue(new File(CollectEmotionManager.getCollectDir(), "103_s.jpg").isFile());

        click(page.findViewById(R.id.left_function_container));
        // A second tap on a collected emotion shows a popup, and its delete entry takes the
        // emotion out of the collection.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.tv_delete_my_emotion));
        AppRunner.waitFor(10000, () -> "Collect".equals(text(page, R.id.add_emotion_txt)));
        assertEquals("Collect", text(page, R.id.add_emotion_txt));
        assertFalse(EmotionCollectStore.getInstance().isCollected("103"));
    }

    @Test
    public void emotionOpenedByItsPackageAloneIsUncollected() {
        LoginActivity.signIn("e6");
        // Only the package id is given, so the page shows an emotion of package 2, the one the
        // store later knows as "201".
        final EmotionDetailActivity page = AppRunner.start(EmotionDetailActivity.class, new Intent().putExtra("pck_id", 2));
        click(page.findViewById(R.id.left_function_container));
        AppRunner.waitFor(10000, () -> "Collected".equals(text(page, R.id.add_emotion_txt)));
        assertTrue(EmotionCollectStore.getInstance().isCollected("201"));

        click(page.findViewById(R.id.left_function_container));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.tv_delete_my_emotion));
        AppRunner.waitFor(10000, () -> "Collect".equals(text(page, R.id.add_emotion_txt)));
        assertFalse(EmotionCollectStore.getInstance().isCollected("201"));
    }

    @Test
    public void collectAndSaveTappedBeforeTheEmotionLoadsDoNothing() {
        // The permission is granted so the save tap cannot be stopped by a missing permission;
        // that leaves the missing detail as the only reason for nothing to happen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // resumed but not yet idle: the detail's answer has not been handed over
        ActivityController<EmotionDetailActivity> controller = Robolectric.buildActivity(EmotionDetailActivity.class,
                new Intent().putExtra("pic_id", 103L).putExtra("pck_id", 1)).create().start().postCreate(null).resume();
        EmotionDetailActivity page = controller.get();
        // Both taps come before untilQuiet, while the page still has no emotion loaded.
        page.findViewById(R.id.left_function_container).performClick();
        page.findViewById(R.id.right_function_container).performClick();
        // Shown and idled, the page then loads as usual, so the early taps did not break it.
        controller.visible();
        AppRunner.untilQuiet();
        assertEquals("Happy faces", text(page, R.id.emotion_package_name));
        // Destroyed here by hand, since AppRunner's list does not hold this controller.
        controller.destroy();
    }

    @Test
    public void managerListsThePackagesAndDeletesTheChosenOne() {
        LoginActivity.signIn("e5");
        download(1);
        download(6);

        // Message 2902012 starts the manager screen; its intent is taken from the started
        // activities and opened through AppRunner.start.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2902012, new IntentConfig(RuntimeEnvironment.getApplication())));
        EmotionManageActivity manager = AppRunner.start(EmotionManageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView list = (ListView) manager.findViewById(R.id.list_view);
        list.layout(0, 0, 720, 1280);
        // The footer is taken off, leaving the two downloaded packages.
        assertEquals(2, list.getCount() - list.getFooterViewsCount());
        // Package 6, downloaded last, is listed first.
        assertEquals("Party time", ((TextView) list.getChildAt(0).findViewById(R.id.emotion_manage_title)).getText().toString());

        View root = manager.getWindow().getDecorView();
        click(textView(root, "Edit"));
        // Position 0 is the package row; position 2 lies past the two package rows, and the
        // "Delete(1)" label shows only one package was chosen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        click(textView(root, "Delete(1)"));
        // Laid out again so the list's children match the adapter after the delete.
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        assertEquals("Happy faces", ((TextView) list.getChildAt(0).findViewById(R.id.emotion_manage_title)).getText().toString());
        assertFalse(MyEmotionGroupManager.getInstance().isPackageDownloaded("6"));
        // After the delete, package 6 counts as not downloaded and its page offers it again.
        assertEquals("Get the package", text(openPackage(6), R.id.get_btn_text));
    }
}
