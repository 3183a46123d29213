/*
 * Tests the face group maker: naming a group, filling it through PickFaceTabActivity, optionally
 * choosing a forum through SelectSingleForumActivity, and publishing. Neither the picker nor the
 * chooser really runs; their started intents are caught and answered with receiveResult.
 * Publishing finishes the maker at once and uploads afterwards, so FaceMakeRoutes, the
 * notification text and FaceDraftManager are read only after pending work settles. A draft
 * outlives the activity, so tearDown deletes it.
 */
package com.baidu.tieba.newfaceshop.facemake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.data.BazhuInfoData;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.EmotionImageData;
import com.baidu.tieba.face.data.FaceData;
import com.baidu.tieba.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import standin.FaceMakeRoutes;

@RunWith(RobolectricTestRunner.class)
public class FaceGroupMakeActivityTest {
    private String address;

    @Before
    public void setUp() {
        // The server's base address is kept so that emotion pictures can point at images the
        // server serves.
        address = AppRunner.server().address();
    }

    @After
    public void tearDown() {
        AppRunner.server();
        TbadkCoreApplication.setCurrentAccount(null);
        // The draft is shared across maker instances, and
        // failedPublishKeepsTheDraftForTheNextMaker leaves one behind, so it is deleted after
        // every test.
        FaceDraftManager.getInstance().deleteDraft();
    }

    /** Album pictures as the picker returns them: copies of the stand-in's pictures on the device. */
    static ArrayList<FaceData> albumFaces(int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        dir.mkdirs();
        ArrayList<FaceData> faces = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "picture" + i + ".png");
            // Sources cycle through avatar1 to avatar4, so picture5 is a copy of avatar2; file
            // names repeat across calls, and existing copies are overwritten.
            try (InputStream in = FaceGroupMakeActivityTest.class.getResourceAsStream("/data/img/avatar" + (i % 4 + 1) + ".png")) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            FaceData face = new FaceData();
            face.imageFileInfo = new ImageFileInfo();
            // Only the file path is set and type keeps its default, unlike the emotion entry in
            // the publish test, whose type is 2.
            face.imageFileInfo.setFilePath(file.getPath());
            faces.add(face);
        }
        return faces;
    }

    private static FaceGroupMakeActivity open(boolean forBazhu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceGroupMakeActivity.class).putExtra("isCreateForBazhu", forBazhu);
        FaceGroupMakeActivity activity = Robolectric.buildActivity(FaceGroupMakeActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        return activity;
    }

    /**
     * The add tile is the grid's first child; the tap lands on its image view.
     */
    private static void tapAddTile(FaceGroupMakeActivity activity) {
        ((GridView) activity.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.image).performClick();
    }

    /** Taps the add tile and answers the picker it opens with these pictures. */
    private static void pick(FaceGroupMakeActivity activity, ArrayList<FaceData> faces) {
        tapAddTile(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickFaceTabActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker must be started for a result with request code 25022; it is answered with the
        // whole chosen list under choosed_list, the same key the picker is opened with.
        assertEquals(25022, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("choosed_list", faces));
        AppRunner.untilQuiet();
    }

    private static String doneToast(FaceGroupMakeActivity activity) {
        // Toasts are cleared first, so a missing refusal reads as null rather than as an older
        // message.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static String notice(Activity activity) {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void refusesEachBrokenRuleWithItsMessage() throws Exception {
        LoginActivity.signIn("1001");
        FaceGroupMakeActivity activity = open(false);
        EditText name = (EditText) activity.findViewById(R.id.edit_name);
        // An empty name is the first thing refused when Done is pressed.
        assertEquals(text(R.string.face_group_empty_name_tip), doneToast(activity));

        // Overlong input is refused as it is typed: a 21-character name raises the limit toast and
        // clears the field, while a 10-character Chinese name is kept.
        name.setText("A name far too long..");
        assertEquals(text(R.string.package_add_name_max), ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        name.setText("十个字的名字很长很长");
        assertEquals("十个字的名字很长很长", name.getText().toString());
        name.setText("Cats");

        // Seven pictures are too few. With eight, the count passes and the next check fails once
        // the active network is removed; the network is put back for the remaining checks.
        pick(activity, albumFaces(7));
        assertEquals(text(R.string.face_group_pic_less_tip), doneToast(activity));
        pick(activity, albumFaces(8));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(text(R.string.neterror), doneToast(activity));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Twenty-five pictures exceed the maximum on Done, and at that size the add tile refuses
        // to open the picker at all.
        pick(activity, albumFaces(25));
        assertEquals(text(R.string.face_group_add_pic_max), doneToast(activity));
        ShadowToast.reset();
        tapAddTile(activity);
        assertEquals(text(R.string.face_group_add_pic_max), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // A group made for a forum also needs a forum chosen; without one, Done refuses and
        // nothing reaches the server for 1001.
        FaceGroupMakeActivity forForum = open(true);
        ((EditText) forForum.findViewById(R.id.edit_name)).setText("Cats");
        pick(forForum, albumFaces(8));
        assertEquals(text(R.string.input_one_bar), doneToast(forForum));
        assertTrue(FaceMakeRoutes.groups("1001").isEmpty());
    }

    @Test
    public void publishesAGroupToTheChosenForumOfTheStandIn() throws Exception {
        LoginActivity.signIn("1001");
        FaceGroupMakeActivity activity = open(true);
        assertEquals(text(R.string.face_group_make_for_bazhu), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Cats");
        // Seven album pictures plus one type-2 emotion whose URLs point at the server give eight,
        // the smallest count accepted.
        ArrayList<FaceData> faces = albumFaces(7);
        FaceData emotion = new FaceData();
        emotion.type = 2;
        emotion.emotionImageData = new EmotionImageData();
        emotion.emotionImageData.setPicUrl(address + "img/cover0.png");
        emotion.emotionImageData.setThumbUrl(address + "img/cover0.png");
        faces.add(emotion);
        pick(activity, faces);

        activity.findViewById(R.id.tv_publish_bar_name).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectSingleForumActivity.class.getName(), chooser.intent.getComponent().getClassName());
        List<BazhuInfoData.BaInfo> forums = chooser.intent.getParcelableArrayListExtra("KEY_INPUT_FORUM_LIST");
        assertEquals(2, forums.size());
        // The chooser receives the account's two forums, and returning the second sets the publish
        // label to its name.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_OUTPUT_FORUM", forums.get(1)));
        assertEquals("Street Food", ((TextView) activity.findViewById(R.id.tv_publish_bar_name)).getText().toString());

        // Done finishes the maker at once with RESULT_OK and an uploading flag; the upload carries
        // on afterwards, so the test waits before reading the server.
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("uploading", false));
        AppRunner.untilQuiet();

        List<JSONObject> groups = FaceMakeRoutes.groups("1001");
        assertEquals(1, groups.size());
        assertEquals("Cats", groups.get(0).getString("name"));
        assertEquals(602, groups.get(0).getLong("forum_id"));
        // All eight pictures arrive in pick order; the eighth, the emotion, has the same byte
        // length as the served cover0.png.
        assertEquals(8, groups.get(0).getJSONArray("pic_ids").length());
        byte[] last = FaceMakeRoutes.picture(groups.get(0).getJSONArray("pic_ids").getString(7));
        assertEquals(Files.size(new File(getClass().getResource("/data/img/cover0.png").toURI()).toPath()), last.length);
        assertEquals(text(R.string.face_group_publish_success), notice(activity));
        // A successful publish is announced in a notification and removes the draft.
        assertNull(FaceDraftManager.getInstance().getDraft());
    }

    @Test
    public void failedPublishKeepsTheDraftForTheNextMaker() throws Exception {
        LoginActivity.signIn("1002");
        FaceGroupMakeActivity activity = open(false);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Walks");
        pick(activity, albumFaces(9));
        // Later requests go to port 1 on the loopback address, where the publish is expected to
        // fail.
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        activity.findViewById(R.id.tv_right).performClick();
        AppRunner.untilQuiet();

        assertNotNull(FaceDraftManager.getInstance().getDraft());
        assertEquals(text(R.string.face_group_publish_fail), notice(activity));
        // A new maker restores the draft: the name comes back, and nine pictures plus the add tile
        // make ten grid items, while the server holds no group for 1002.
        FaceGroupMakeActivity again = open(false);
        assertEquals("Walks", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());
        assertEquals(10, ((GridView) again.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertTrue(FaceMakeRoutes.groups("1002").isEmpty());
    }
}
