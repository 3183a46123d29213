/*
 * Tests the picker that merges pictures from an album tab and an emotion tab into one chosen list.
 * setUp writes three camera photos, one collected emotion and one emotion group for account 1003
 * to the places the app reads them from. Each test opens the picker with an earlier list, taps
 * tiles in both tabs, and reads back the list returned under choosed_list together with the count
 * on the Done button.
 */
package com.baidu.tieba.newfaceshop.facemake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.FaceData;
import com.baidu.tieba.faceshop.CollectEmotionData;
import com.baidu.tieba.faceshop.CollectEmotionManager;
import com.baidu.tieba.faceshop.EmotionGroupUtils;
import com.baidu.tieba.faceshop.MyEmotionGroupData;
import com.baidu.tieba.faceshop.MyEmotionGroupManager;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickFaceTabActivityTest {
    /**
     * Holds the camera photos in the order they were written, so a test can match a grid tile to
     * its file.
     */
    private final ArrayList<File> album = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        LoginActivity.signIn("1003");
        // Granted before any picker opens; the album assertions below expect the camera photos to
        // be listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (int i = 0; i < 3; i++) {
            album.add(copy("avatar" + (i + 1), new File(camera, "photo" + i + ".png")));
            // Modified times fall as i rises, from 3,000,000 ms for photo0 down to 1,000,000 for
            // photo2, and the tests expect the newest, photo0, as grid tile 0.
            album.get(i).setLastModified(1000000L * (3 - i));
        }
        File collectDir = CollectEmotionManager.getCollectDir();
        // The collected emotion is stored as a picture and an _s copy under pid 77, with its
        // record owned by 1003, the signed-in user.
        copy("gift_cake", new File(collectDir, "77.jpg"));
        copy("gift_cake", new File(collectDir, "77_s.jpg"));
        CollectEmotionData collected = new CollectEmotionData();
        collected.uid = "1003";
        collected.pid = "77";
        collected.picUrl = "img/gift_cake.png";
        CollectEmotionManager.getInstance().addCollectEmotion(collected);
        File groupDir = EmotionGroupUtils.getGroupDir("88");
        // Group 88 holds list.png and two emotions, e1 and e2, and is registered for the same
        // user.
        copy("gift_star", new File(groupDir, "list.png"));
        copy("gift_star", new File(groupDir, "e1.png"));
        copy("gift_heart", new File(groupDir, "e2.png"));
        MyEmotionGroupData group = new MyEmotionGroupData();
        group.setUid("1003");
        group.setGroupId("88");
        MyEmotionGroupManager.getInstance().addGroup(group);
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    private static File copy(String picture, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = PickFaceTabActivityTest.class.getResourceAsStream("/data/img/" + picture + ".png")) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    private static PickFaceTabActivity open(ArrayList<FaceData> choosed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFaceTabActivity.class).putExtra("choosed_list", choosed);
        PickFaceTabActivity activity = Robolectric.buildActivity(PickFaceTabActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        return activity;
    }

    /**
     * An emotion row holds several PickEmotionView slots side by side, so an emotion is addressed
     * by row and slot.
     */
    private static void tapEmotion(PickFaceTabActivity activity, int row, int slot) {
        ListView list = (ListView) activity.findViewById(R.id.emotion_list);
        ViewGroup rowView = (ViewGroup) list.getChildAt(row);
        ((PickEmotionView) rowView.getChildAt(slot)).getEmotionView().performClick();
    }

    private static TextView done(PickFaceTabActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Found by the text Done inside the navigation bar; findViewsWithText matches by
        // containment, so the count in the label does not stop the match.
        activity.findViewById(R.id.navigation_bar).findViewsWithText(found, "Done", View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void returnsTheEarlierPicturesThenTheNewOnesFromBothTabs() {
        FaceData earlier = new FaceData();
        earlier.imageFileInfo = new ImageFileInfo();
        // The earlier entry points at photo2, and the picker must hand back this same object
        // first.
        earlier.imageFileInfo.setFilePath(album.get(2).getPath());
        ArrayList<FaceData> choosed = new ArrayList<>();
        choosed.add(earlier);
        PickFaceTabActivity activity = open(choosed);

        GridView grid = (GridView) activity.findViewById(R.id.album_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.tab_emotion).performClick();
        AppRunner.untilQuiet();
        assertEquals(1, ((ListView) activity.findViewById(R.id.emotion_list)).getAdapter().getCount());
        // The single emotion row is tapped at slot 2 and then slot 0; the result keeps that order,
        // so group emotion e2 with type 1 comes before the collected picture 77.jpg.
        tapEmotion(activity, 0, 2);
        tapEmotion(activity, 0, 0);
        activity.findViewById(R.id.tab_album).performClick();
        AppRunner.untilQuiet();
        // Tapping tile 1 twice selects and then releases photo1, so it is not returned.
        grid.getChildAt(1).performClick();
        grid.getChildAt(1).performClick();

        // Four are chosen: the earlier photo2, photo0, e2 and 77.jpg.
        assertEquals(activity.getString(R.string.face_pick_done, 4), done(activity).getText().toString());
        done(activity).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<FaceData> result = (ArrayList<FaceData>) shadowOf(activity).getResultIntent().getSerializableExtra("choosed_list");
        assertEquals(4, result.size());
        assertSame(earlier, result.get(0));
        assertEquals(album.get(0).getPath(), result.get(1).imageFileInfo.getFilePath());
        assertEquals(1, result.get(2).type);
        assertEquals(new File(EmotionGroupUtils.getGroupDir("88"), "e2.png").getPath(), result.get(2).emotionImageData.getPicUrl());
        assertEquals(new File(CollectEmotionManager.getCollectDir(), "77.jpg").getPath(), result.get(3).emotionImageData.getPicUrl());
    }

    @Test
    public void stopsAtTheMakersLimit() throws Exception {
        // Twenty-three earlier pictures plus tile 0 reach 24, so the emotion tap is refused with
        // the maximum toast and the count stays at 24.
        PickFaceTabActivity activity = open(FaceGroupMakeActivityTest.albumFaces(23));
        GridView grid = (GridView) activity.findViewById(R.id.album_grid);
        grid.getChildAt(0).performClick();
        // Reset after the album tap, so the toast checked below can only come from the emotion
        // tap.
        ShadowToast.reset();
        activity.findViewById(R.id.tab_emotion).performClick();
        AppRunner.untilQuiet();
        tapEmotion(activity, 0, 0);
        assertEquals(activity.getString(R.string.face_group_add_pic_max), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.face_pick_done, 24), done(activity).getText().toString());
    }
}
