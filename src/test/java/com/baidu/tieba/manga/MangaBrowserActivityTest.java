/*
 * Tests the manga reader screen. setUp swaps the tasks for commands 2004001 and 2001276 for
 * synchronized ones that record each message's data in sent, so tests can see what the reader
 * asked to open; tearDown puts the earlier tasks back. open builds and resumes the activity with
 * cartoon_id, chapter_id and from extras, then runs pending work. The helpers read the title and
 * page count and pick a chapter from the popup list. Server-side effects are read back through
 * MangaRoutes, ForumRoutes and MangaSettingsCache.
 */
package com.baidu.tieba.manga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.framework.task.MessageTask;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.PbActivityConfig;
import com.baidu.tbadk.core.atomData.ShareDialogConfig;
import com.baidu.tbadk.core.message.HistoryMessage;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.manga.util.MangaSettingsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ForumRoutes;
import standin.MangaRoutes;

@RunWith(RobolectricTestRunner.class)
public class MangaBrowserActivityTest {
    /**
     * Data of every message sent to the replaced tasks, in order; tests read its last entry after
     * a tap.
     */
    private final List<Object> sent = new ArrayList<>();
    /**
     * Tasks found before replacement, including null where none was registered; tearDown restores
     * only the non-null ones.
     */
    private final List<MessageTask> replaced = new ArrayList<>();

    @Before
    public void setUp() {
        AppRunner.server();
        for (int cmd : new int[]{2004001, 2001276}) {
            // Looked up before registerTask, so the task kept here is the earlier one and not the
            // recording one.
            replaced.add(MessageManager.getInstance().findTask(cmd));
            CustomMessageTask task = new CustomMessageTask(cmd, message -> {
                sent.add(message.getData());
                return null;
            });
            // Synchronized, so the data is already in sent when the tap returns and no waiting is
            // needed.
            task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
            MessageManager.getInstance().registerTask(task);
        }
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
        // Removing the recording tasks first and then re-registering the saved ones leaves the
        // commands as they were before setUp.
        MessageManager.getInstance().unRegisterTask(2004001);
        MessageManager.getInstance().unRegisterTask(2001276);
        for (MessageTask task : replaced) {
            if (task != null) {
                MessageManager.getInstance().registerTask(task);
            }
        }
    }

    private static ActivityController<MangaBrowserActivity> open(long cartoonId, int chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaBrowserActivity.class)
                .putExtra("cartoon_id", cartoonId).putExtra("chapter_id", chapterId).putExtra("from", 1);
        // setup() takes the activity through create, start and resume; returning the controller
        // lets a test drive the rest of the lifecycle.
        ActivityController<MangaBrowserActivity> controller = Robolectric.buildActivity(MangaBrowserActivity.class, intent).setup();
        AppRunner.untilQuiet();
        return controller;
    }

    private static String title(MangaBrowserActivity activity) {
        return ((TextView) activity.findViewById(R.id.browser_title_text)).getText().toString();
    }

    private static int pages(MangaBrowserActivity activity) {
        return ((ListView) activity.findViewById(R.id.browser_list)).getAdapter().getCount();
    }

    private static void pickChapter(MangaBrowserActivity activity, int chapterId) {
        activity.findViewById(R.id.browser_chapter_list).performClick();
        AppRunner.untilQuiet();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.chapter_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by item id, not by position; if no row has chapterId, nothing is
            // clicked and the chapter stays as it was.
            if (list.getAdapter().getItemId(i) == chapterId) {
                list.performItemClick(null, i, chapterId);
            }
        }
        AppRunner.untilQuiet();
    }

    @Test
    public void readsAChapterSwitchesChapterOpensTheThreadAndKeepsThePlace() {
        LoginActivity.signIn("reader1");
        List<HistoryMessage> history = new ArrayList<>();
        MessageManager.getInstance().registerListener(new CustomMessageListener(2001145) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                history.add((HistoryMessage) message);
            }
        });
        ActivityController<MangaBrowserActivity> controller = open(1, 1);
        MangaBrowserActivity activity = controller.get();
        assertEquals("Chapter 1 (chapter 1)", title(activity));
        assertEquals(3, pages(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_top_bar).getVisibility());
        activity.findViewById(R.id.browser_status_bar).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.browser_top_bar).getVisibility());
        // Before the switch, a tap on the status bar has hidden the top bar, so the chapter is
        // picked with the bars off.
        pickChapter(activity, 2);
        assertEquals("Chapter 2 (chapter 2)", title(activity));
        activity.findViewById(R.id.browser_comment).performClick();
        // The comment button sends a PbActivityConfig through the recording task. After the switch
        // to chapter 2 it carries thread 1002, with 1 and 3 as the previous and next chapters.
        PbActivityConfig thread = (PbActivityConfig) sent.get(sent.size() - 1);
        assertEquals("1002", thread.getIntent().getStringExtra("thread_id"));
        assertEquals(1, thread.getIntent().getIntExtra("prev_chapter_id", 0));
        assertEquals(3, thread.getIntent().getIntExtra("next_chapter_id", 0));
        // The reader has posted a history entry, marked as manga, for the chapter now open.
        assertTrue(history.get(history.size() - 1).isManga);
        assertEquals(2, history.get(history.size() - 1).chapterId);
        // After the lifecycle ends, the settings for cartoon 1 name chapter 2 as the one being
        // read.
        controller.pause().stop().destroy();
        assertEquals(2, MangaSettingsCache.getSettings(1).currentReadChapterId);
    }

    @Test
    public void pressOnTheListWithNoPagesLoaded() {
        // The server address is pointed where nothing answers, so the chapter loads no pages.
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        MangaBrowserActivity activity = open(1, 1).get();
        assertEquals(0, pages(activity));
        View list = activity.findViewById(R.id.browser_list);
        // A down and then an up touch on the empty list must leave the page count at 0; obtain
        // takes down time, event time, action, x, y and meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, pages(activity));
    }

    @Test
    public void vipChaptersAreClosedToOthersThanMembers() {
        LoginActivity.signIn("reader2");
        MangaBrowserActivity closed = open(2, 5).get();
        // Opening chapter 5 of cartoon 2 without membership finishes the reader at once and starts
        // MangaVipMaskActivity.
        assertTrue(closed.isFinishing());
        assertEquals(MangaVipMaskActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        MangaBrowserActivity reader = open(2, 4).get();
        pickChapter(reader, 5);
        // Advancing the main looper by 300 ms lets delayed work from the pick run; the reader
        // stays on chapter 4 and the mask is started instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Chapter 4 (chapter 4)", title(reader));
        assertEquals(MangaVipMaskActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        MangaRoutes.setVip("reader2", true);
        try {
            MangaBrowserActivity member = open(2, 5).get();
            assertFalse(member.isFinishing());
            assertEquals(3, pages(member));
        } finally {
            // Resetting membership in finally keeps the server's state from carrying into other
            // tests.
            MangaRoutes.setVip("reader2", false);
        }
    }

    @Test
    public void reportsAChapterForAReason() {
        LoginActivity.signIn("reader3");
        MangaBrowserActivity activity = open(3, 2).get();
        activity.findViewById(R.id.browser_report).performClick();
        AppRunner.untilQuiet();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The view with id 2 in the report dialog is clicked before submitting. The expected
        // report entry starts with the account and the cartoon and chapter ids given to open.
        dialog.findViewById(2).performClick();
        dialog.findViewById(R.id.report_submit).performClick();
        AppRunner.untilQuiet();
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        assertTrue(MangaRoutes.reports().contains("reader3 3 2 2"));
    }

    @Test
    public void bookmarksTheChapterThenRemovesTheBookmark() {
        LoginActivity.signIn("reader4");
        MangaBrowserActivity activity = open(1, 3).get();
        TextView collect = (TextView) activity.findViewById(R.id.browser_collect);
        // The first tap adds a bookmark and relabels the button; the second tap removes it, and
        // the server's set for the account loses 1003 again.
        collect.performClick();
        AppRunner.untilQuiet();
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals("Bookmarked", collect.getText().toString());
        assertTrue(ForumRoutes.marked("reader4").contains(1003L));
        collect.performClick();
        AppRunner.untilQuiet();
        assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
        assertFalse(ForumRoutes.marked("reader4").contains(1003L));
    }

    @Test
    public void leavingOffersToFollowTheForumOncePerBook() {
        LoginActivity.signIn("reader5");
        MangaBrowserActivity activity = open(4, 1).get();
        // Pressing back offers to follow the book's forum; accepting it adds forum 1004 to the
        // account's followed set on the server.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.untilQuiet();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Follow this book's forum to hear of new chapters?", shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.untilQuiet();
        assertTrue(ForumRoutes.followed("reader5").contains(1004L));
        // Clearing the recorded dialogs means a null latest dialog below proves none was shown for
        // another chapter of the same book.
        ShadowAlertDialog.reset();
        MangaBrowserActivity again = open(4, 2).get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.untilQuiet();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sharesTheChapterAndCopiesItsLink() {
        LoginActivity.signIn("reader6");
        MangaBrowserActivity activity = open(1, 2).get();
        activity.findViewById(R.id.browser_share).performClick();
        ShareDialogConfig share = (ShareDialogConfig) sent.get(sent.size() - 1);
        // The share title joins the book name and the chapter, and copying the link is switched
        // on.
        assertEquals("Silent Baker - Chapter 2", share.shareItem.title);
        assertTrue(share.isCopyLink());
        // The copy-link listener, called directly, puts the share item's link on the clipboard as
        // the first item of the primary clip.
        share.getCopyLinkListener().onClick(activity.findViewById(R.id.browser_share));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals(share.shareItem.linkUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
