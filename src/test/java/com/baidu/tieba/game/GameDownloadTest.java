/*
 * Drives game downloads through GameDetailActivity and the shared DownloadManager, with the server
 * sending the package files. GameRoutes.holdPackages(true) keeps a download running so its states
 * can be seen, and releasing it lets the file finish. DownloadManager works out a game's status
 * from the files on disk and the installed package version, so tests write or rename files and
 * install packages into Robolectric's PackageManager to walk it through each status. tearDown
 * releases held packages, cancels this type's downloads and signs out, so no running or held
 * download reaches the next test.
 */
package com.baidu.tieba.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.game.detail.GameDetailActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadTaskManager;
import com.baidu.tbadk.game.GameInfoData;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.game.view.GameDetailDownloadView;
import com.baidu.tieba.game.view.GameRatingView;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import standin.GameRoutes;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    /**
     * One manager for every check; getDownloadStatus is asked again each time, so it always
     * reflects the files and packages as they are at that moment.
     */
    private final DownloadManager manager = DownloadManager.getInstance();

    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        // Released before the cancel, so no held download is left waiting while the test ends.
        GameRoutes.holdPackages(false);
        DownloadTaskManager.getInstance().cancelDownloads(DownloadManager.DOWNLOAD_TYPE);
        AppRunner.untilQuiet();
        TbadkCoreApplication.setCurrentAccount(null);
    }

    private static GameDetailActivity open(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
        intent.putExtra("game_id_key", gameId);
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        return activity;
    }

    private static GameInfoData game(GameDetailActivity activity) {
        // The download view carries the game's GameInfoData as its tag.
        return (GameInfoData) activity.findViewById(R.id.game_detail_download).getTag();
    }

    private static void tap(GameDetailDownloadView button) {
        button.performClick();
        AppRunner.untilQuiet();
    }

    /** Lets the download run until the game has the status (the machine may be slow). */
    private void waitFor(GameInfoData game, int status) {
        // Up to 50 rounds of untilQuiet, stopping as soon as the status is reached; the caller
        // asserts the status afterwards.
        for (int i = 0; i < 50 && manager.getDownloadStatus(game) != status; i++) {
            AppRunner.untilQuiet();
        }
    }

    private static void installPackage(String packageName, String version) {
        // Adds the package to Robolectric's PackageManager with that version, which is what the
        // status check reads.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void downloadsPausesResumesInstallsAndStartsTheGame() {
        LoginActivity.signIn("9201");
        // With packages held, the first tap leaves the game downloading, so the second tap can
        // pause it.
        GameRoutes.holdPackages(true);
        GameDetailActivity activity = open("1001");
        GameDetailDownloadView button = (GameDetailDownloadView) activity.findViewById(R.id.game_detail_download);
        TextView label = (TextView) button.getChildAt(0);
        GameInfoData game = game(activity);
        assertEquals("Download", label.getText().toString());
        tap(button);
        assertEquals(DownloadManager.STATUS_DOWNLOADING, manager.getDownloadStatus(game));
        // Starting a download also adds the game to the account's games on the server.
        assertTrue(GameRoutes.myGames("9201").contains("1001"));
        tap(button);
        assertEquals(DownloadManager.STATUS_PAUSED, manager.getDownloadStatus(game));
        GameRoutes.holdPackages(false);
        tap(button);
        waitFor(game, DownloadManager.STATUS_DOWNLOADED);
        assertEquals(DownloadManager.STATUS_DOWNLOADED, manager.getDownloadStatus(game));
        assertEquals("Install", label.getText().toString());
        // The finished file is 1.5 MiB, that is 1572864 bytes.
        assertEquals((long) (1.5 * 1024 * 1024), manager.getPackageFile(game).length());
        tap(button);
        // Tapping "Install" starts an ACTION_VIEW intent for an Android package file.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        installPackage("com.example.starfarm", "2.1");
        // Installing version 2.1 and sending ACTION_PACKAGE_ADDED turns the label to "Start the
        // game".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starfarm")));
        AppRunner.untilQuiet();
        assertEquals("Start the game", label.getText().toString());
    }

    @Test
    public void sixRunningDownloadsStopASeventh() {
        GameRoutes.holdPackages(true);
        // Six downloads of the same type already running fill every slot, so the game's tap is
        // refused with a toast and it stays at STATUS_NONE.
        for (int i = 0; i < 6; i++) {
            DownloadTaskManager.getInstance().startDownload(new DownloadData("other" + i, DownloadManager.DOWNLOAD_TYPE, "game/pkg/1001.apk"));
        }
        GameDetailActivity activity = open("1001");
        tap((GameDetailDownloadView) activity.findViewById(R.id.game_detail_download));
        assertEquals("Up to 6 downloads at a time. Wait for one to finish.", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadManager.STATUS_NONE, manager.getDownloadStatus(game(activity)));
    }

    @Test
    public void statusFollowsTheFilesAndTheInstalledVersion() throws Exception {
        GameDetailActivity activity = open("1001");
        GameInfoData game = game(activity);
        assertEquals(DownloadManager.STATUS_NONE, manager.getDownloadStatus(game));
        File packageFile = manager.getPackageFile(game);
        // A part file is the package path followed by ".tmp".
        File partFile = new File(packageFile.getPath() + ".tmp");
        packageFile.getParentFile().mkdirs();
        assertTrue(partFile.createNewFile());
        // A part file alone means PAUSED; renamed to the package path it means DOWNLOADED.
        assertEquals(DownloadManager.STATUS_PAUSED, manager.getDownloadStatus(game));
        assertTrue(partFile.renameTo(packageFile));
        assertEquals(DownloadManager.STATUS_DOWNLOADED, manager.getDownloadStatus(game));
        installPackage("com.example.starfarm", "2.0");
        // With version 2.0 installed the file still counts; once it is deleted, that version gives
        // UPDATE, and installing 2.1 gives INSTALLED.
        assertEquals(DownloadManager.STATUS_DOWNLOADED, manager.getDownloadStatus(game));
        assertTrue(packageFile.delete());
        assertEquals(DownloadManager.STATUS_UPDATE, manager.getDownloadStatus(game));
        installPackage("com.example.starfarm", "2.1");
        assertEquals(DownloadManager.STATUS_INSTALLED, manager.getDownloadStatus(game));
    }

    @Test
    public void aPausedDownloadOpensAsItsBarAlone() throws Exception {
        // Opens the game once only to learn its package path.
        File partFile = new File(manager.getPackageFile(game(open("1001"))).getPath() + ".tmp");
        partFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(partFile);
        // Writes 0.75 MiB, 786432 bytes, of the 1.5 MiB package into the part file.
        out.write(new byte[(int) (0.75 * 1024 * 1024)]);
        out.close();
        GameDetailActivity activity = open("1001");
        GameDetailDownloadView button = (GameDetailDownloadView) activity.findViewById(R.id.game_detail_download);
        View bar = button.getChildAt(1);
        assertEquals(View.GONE, button.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A page opened over a part file shows the bar instead of the label, at 0.75 / 1.5 = 0.5
        // progress.
        assertEquals(0.5f, (float) ReflectionHelpers.getField(bar, "progress"), 0.001f);
    }

    @Test
    public void task2001386DownloadsTheGameSent() {
        GameRoutes.holdPackages(true);
        GameInfoData game = game(open("1001"));
        // Message 2001386 with a GameInfoData starts its download, which DownloadTaskManager then
        // holds under the game's download id.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2001386, game));
        assertTrue(DownloadTaskManager.getInstance().find(manager.getDownloadId(game)) != null);
    }

    @Test
    public void ratingShowsFullHalfAndEmptyStars() {
        Application app = RuntimeEnvironment.getApplication();
        GameRatingView rating = new GameRatingView(app);
        // A rating of 7 gives five stars: the third full, the fourth half and the fifth empty.
        rating.setRating(7);
        assertEquals(5, rating.getChildCount());
        assertEquals(shadowOf(rating.getChildAt(2).getBackground()).getCreatedFromResId(), R.drawable.icon_game_star_light);
        assertEquals(shadowOf(rating.getChildAt(3).getBackground()).getCreatedFromResId(), R.drawable.icon_game_star_light_half);
        assertEquals(shadowOf(rating.getChildAt(4).getBackground()).getCreatedFromResId(), R.drawable.icon_game_star_cool);
        // At 11 the fourth star is full and the fifth half.
        rating.setRating(11);
        assertEquals(shadowOf(rating.getChildAt(3).getBackground()).getCreatedFromResId(), R.drawable.icon_game_star_light);
        assertEquals(shadowOf(rating.getChildAt(4).getBackground()).getCreatedFromResId(), R.drawable.icon_game_star_light_half);
    }
}
