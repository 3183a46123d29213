/*
 * Drives the manga download flow end to end against the local server that AppRunner starts. The
 * flow picks chapters on a book's download list, confirms the mobile-data dialog, waits for the
 * download queue to drain, then pauses, deletes and restarts chapters from the control screen. It
 * finishes by reading a downloaded chapter with no network. State shared across steps lives in the
 * DownloadTaskManager singleton, the signed-in account and the zip delay on MangaRoutes. tearDown
 * resets all three, so a slow delay or a still-queued download cannot leak into the next test. A
 * second test checks that picking a VIP chapter is refused.
 */
package com.baidu.tieba.manga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.lib.util.NetWorkChangedMessage;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.tabHost.FragmentTabHost;
import com.baidu.tbadk.download.DownloadTaskManager;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.manga.cache.MangaChapterDetailCache;
import com.baidu.tieba.manga.data.ChapterImage;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.manga.shelf.MangaShelfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.MangaRoutes;

@RunWith(RobolectricTestRunner.class)
public class MangaDownloadTest {
    @Before
    public void setUp() {
        AppRunner.server();
        LoginActivity.signIn("downloader");
    }

    @After
    public void tearDown() {
        // Clearing the account, the delay and any downloads still queued for the manga type keeps
        // each test independent of whatever the previous one left running.
        TbadkCoreApplication.setCurrentAccount(null);
        MangaRoutes.setZipDelay(0);
        DownloadTaskManager.getInstance().cancelDownloads(MangaDownloadManager.DOWNLOAD_TYPE);
    }

    private static void waitForDownloads() {
        // Polls at most 100 rounds of background work while the manga queue still holds entries,
        // so a download that never ends fails the assertions instead of hanging the run. The last
        // untilQuiet lets callbacks that fire after the queue empties finish.
        for (int i = 0; i < 100 && !DownloadTaskManager.getInstance().getDownloads(MangaDownloadManager.DOWNLOAD_TYPE).isEmpty(); i++) {
            AppRunner.untilQuiet();
        }
        AppRunner.untilQuiet();
    }

    private static void confirm() {
        // Takes the most recent alert dialog, so it must be called right after the action that
        // raised it; clicking the positive button and draining lets the confirmed work run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.untilQuiet();
    }

    /** Picks chapters on the download list of book 1 and downloads them (on mobile data, so after confirming). */
    private static Intent download(int... positions) {
        // Book 1 is opened by id and the list is drained so its chapter rows exist before any item
        // is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaDownloadListActivity.class).putExtra("cartoon_id", 1L);
        MangaDownloadListActivity list = Robolectric.buildActivity(MangaDownloadListActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        ListView chapters = (ListView) list.findViewById(R.id.download_list);
        // Each given position is clicked once; the later steps treat positions 0, 1, 2 and 3 as
        // chapters 1 to 4.
        for (int position : positions) {
            chapters.performItemClick(null, position, position);
        }
        list.findViewById(R.id.download_start).performClick();
        // Starting on mobile data raises a confirmation, and only after it is accepted does the
        // list finish and launch the next screen.
        confirm();
        assertTrue(list.isFinishing());
        // Returns the next started intent, which the first test checks is the control screen for
        // the book.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A view of the row of a chapter (rows are in the order the chapters were given to the downloads). */
    private static View row(MangaDownloadControlActivity control, int chapterId, int id) {
        // Finds the row by chapter id rather than position, because rows follow the order chapters
        // were handed to the downloads. The view is built fresh with getView; null is returned
        // when the chapter is not listed.
        ListView list = (ListView) control.findViewById(R.id.control_list);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (((MangaChapterDetailData) list.getAdapter().getItem(position)).getChapterId() == chapterId) {
                return list.getAdapter().getView(position, null, list).findViewById(id);
            }
        }
        return null;
    }

    private static int downloaded(long cartoonId) {
        // Runs the task registered under 2001423 with the book id and reads its data as an Integer
        // count; the static test shows it answers -1 for id 0 and 0 for a book with none.
        return (Integer) MessageManager.getInstance().runTask(2001423, cartoonId).getData();
    }

    @Test
    public void downloadsPausesDeletesAndReadsOffline() {
        Intent controlIntent = download(0, 1);
        waitForDownloads();
        assertEquals(MangaDownloadControlActivity.class.getName(), controlIntent.getComponent().getClassName());
        assertEquals("Silent Baker", controlIntent.getStringExtra("cartoon_name"));
        // Both picked chapters finished, so the count is 2.
        assertEquals(2, downloaded(1));
        assertEquals(3, MangaDownloadManager.getInstance().getImagePaths(1, 2, 3).size());

        // chapter 3 on a slow line: it waits or loads, and is paused from the book's downloads
        MangaRoutes.setZipDelay(1500);
        download(2);
        int state = MangaDownloadManager.getInstance().getDownloadState(1, MangaChapterDetailCache.getInstance().getChapter(1, 3));
        // Sampled right after starting, the state is 1 or 2 depending on whether the download is
        // still waiting or already loading.
        assertTrue(state == 1 || state == 2);
        MangaDownloadControlActivity control = Robolectric.buildActivity(MangaDownloadControlActivity.class, controlIntent).setup().get();
        AppRunner.untilQuiet();
        assertEquals(3, ((ListView) control.findViewById(R.id.control_list)).getAdapter().getCount());
        // The action button on a running row pauses it, leaving chapter 3 in state 3 once the
        // queue drains.
        row(control, 3, R.id.control_action).performClick();
        waitForDownloads();
        assertEquals(3, MangaDownloadManager.getInstance().getDownloadState(1, MangaChapterDetailCache.getInstance().getChapter(1, 3)));

        // chapter 2 deleted after confirming
        TextView edit = findText((ViewGroup) control.findViewById(R.id.navigation_bar), "Edit");
        // Edit mode exposes the row check boxes used to select chapters for deletion.
        edit.performClick();
        row(control, 2, R.id.control_check).performClick();
        control.findViewById(R.id.control_delete).performClick();
        confirm();
        // Deleting chapter 2 drops the rows from 3 to 2 and the finished count from 2 to 1, since
        // paused chapter 3 was never counted. It also removes the chapter's directory.
        assertEquals(2, ((ListView) control.findViewById(R.id.control_list)).getAdapter().getCount());
        assertEquals(1, downloaded(1));
        assertFalse(new File(MangaDownloadManager.getInstance().getChapterPath(1, 2)).exists());

        // started again, chapter 3 completes
        MangaRoutes.setZipDelay(0);
        // Restarting raises the mobile-data confirmation again; with no delay chapter 3 completes
        // and the count returns to 2.
        row(control, 3, R.id.control_action).performClick();
        confirm();
        waitForDownloads();
        assertEquals(2, downloaded(1));

        // mobile data stops what is still to download
        MangaRoutes.setZipDelay(1500);
        download(3);
        NetWorkChangedMessage wifiLost = new NetWorkChangedMessage();
        wifiLost.mLastNetState = 1;
        // The message is dispatched synchronously, so the very next assertion already sees the
        // queue emptied and chapter 4 left in state 3 without any draining.
        MessageManager.getInstance().dispatchResponsedMessage(wifiLost);
        assertTrue(DownloadTaskManager.getInstance().getDownloads(MangaDownloadManager.DOWNLOAD_TYPE).isEmpty());
        assertEquals(3, MangaDownloadManager.getInstance().getDownloadState(1, MangaChapterDetailCache.getInstance().getChapter(1, 4)));

        // the shelf's downloaded tab, then chapter 1 read with no network
        MangaShelfActivity shelf = Robolectric.buildActivity(MangaShelfActivity.class).setup().get();
        AppRunner.untilQuiet();
        FragmentTabHost tabs = (FragmentTabHost) shelf.findViewById(R.id.records_tab_host);
        tabs.setCurrentTab(1);
        AppRunner.untilQuiet();
        // Tab pages sit in the content container in tab order, so child 1 is the downloaded tab's
        // page.
        ListView books = (ListView) ((ViewGroup) tabs.findViewById(R.id.fragment_tab_host_content)).getChildAt(1).findViewById(R.id.shelf_list_view);
        View book = books.getAdapter().getView(0, null, books);
        assertEquals("Silent Baker", ((TextView) book.findViewById(R.id.cartoon_name)).getText().toString());
        // Two chapters count: 1 and 3; stopped chapter 4 is not included.
        assertEquals("2 chapters downloaded", ((TextView) book.findViewById(R.id.cartoon_chapters)).getText().toString());

        // Clearing the active network makes the reader depend on the files on disk; the first
        // page's path is built from the chapter directory plus /1.png.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent read = new Intent(RuntimeEnvironment.getApplication(), MangaBrowserActivity.class)
                .putExtra("cartoon_id", 1L).putExtra("chapter_id", 1).putExtra("from", 7);
        MangaBrowserActivity reader = Robolectric.buildActivity(MangaBrowserActivity.class, read).setup().get();
        AppRunner.untilQuiet();
        ListAdapter pages = ((ListView) reader.findViewById(R.id.browser_list)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals(MangaDownloadManager.getInstance().getChapterPath(1, 1) + "/1.png", ((ChapterImage) pages.getItem(0)).getPathUrl());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; null
     * when none matches anywhere below the group.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && findText((ViewGroup) child, text) != null) {
                return findText((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void vipChaptersCannotBePickedByOthersThanMembers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaDownloadListActivity.class).putExtra("cartoon_id", 2L);
        MangaDownloadListActivity list = Robolectric.buildActivity(MangaDownloadListActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        ListView chapters = (ListView) list.findViewById(R.id.download_list);
        // Of the two clicks on book 2, one hits a VIP chapter. That click starts the VIP mask
        // instead of being picked, so the selection label reports a single pick.
        chapters.performItemClick(null, 4, 4);
        chapters.performItemClick(null, 0, 0);
        assertEquals(MangaVipMaskActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((TextView) list.findViewById(R.id.download_selection)).getText().toString().startsWith("1 picked, "));
    }
}
