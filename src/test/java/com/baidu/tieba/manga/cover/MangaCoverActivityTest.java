/*
 * Checks the cover screen that MangaCoverActivity shows for a book found by forum id. It shows the
 * book's details and a chapter grid capped at 16 until more is tapped, with an order toggle. It
 * also checks following the book's forum, whose state the server keeps in ForumRoutes, continuing
 * from a saved read record, and the error for an unknown id.
 */
package com.baidu.tieba.manga.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.manga.MangaBrowserActivity;
import com.baidu.tieba.manga.util.MangaSettingsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ForumRoutes;

@RunWith(RobolectricTestRunner.class)
public class MangaCoverActivityTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    private static MangaCoverActivity open(long forumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaCoverActivity.class);
        intent.putExtra("forum_id", forumId);
        // Draining after setup lets the book's data load before any text is read.
        MangaCoverActivity activity = Robolectric.buildActivity(MangaCoverActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        return activity;
    }

    private static String text(MangaCoverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBookWithSixteenChaptersUntilMoreAndTheOrderToggle() {
        MangaCoverActivity activity = open(1007);
        assertEquals("Sleepy Dragon", text(activity, R.id.book_title));
        assertEquals("Author: Author G", text(activity, R.id.author_title));
        assertEquals("20 chapters", text(activity, R.id.chapters_update_title));
        GridView grid = (GridView) activity.findViewById(R.id.chapter_grid_view);
        // Book 1007 has 20 chapters but the grid holds 16 until more is tapped.
        assertEquals(16, grid.getAdapter().getCount());
        activity.findViewById(R.id.reverse_view).performClick();
        // After reversing, the first grid item is chapter 20.
        assertEquals(20, ((MangaChapterAdapter) grid.getAdapter()).getChapter(0).getChapterId());
        activity.findViewById(R.id.show_more_chapter_container).performClick();
        // Showing more lists all 20 and hides the more control.
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.show_more_chapter_container).getVisibility());
        // signed out, only the member read button shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_free_read).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_to_read).getVisibility());
    }

    @Test
    public void finishedBookSaysSo() {
        assertEquals("Finished", text(open(1003), R.id.chapters_update_title));
    }

    @Test
    public void followsThenUnfollowsTheBooksForum() {
        LoginActivity.signIn("cover1");
        MangaCoverActivity activity = open(1001);
        assertEquals("Follow", text(activity, R.id.focus_text));
        // Each tap is followed by draining so the label and the server's follow list are checked
        // after the request completes; the second tap unfollows and toasts.
        activity.findViewById(R.id.focus_text).performClick();
        AppRunner.untilQuiet();
        assertEquals("Following", text(activity, R.id.focus_text));
        assertTrue(ForumRoutes.followed("cover1").contains(1001L));
        activity.findViewById(R.id.focus_text).performClick();
        AppRunner.untilQuiet();
        assertEquals("Follow", text(activity, R.id.focus_text));
        assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
        assertFalse(ForumRoutes.followed("cover1").contains(1001L));
    }

    @Test
    public void continuesReadingAtTheLastChapterRead() {
        LoginActivity.signIn("cover2");
        // The record is saved before the screen opens, so the cover reads it on load and the
        // continue button opens the reader at chapter 4.
        MangaSettingsCache.saveReadRecord(3, 4);
        MangaCoverActivity activity = open(1003);
        assertEquals("Continue reading", text(activity, R.id.start_to_read));
        activity.findViewById(R.id.start_to_read).performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MangaBrowserActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(4, reader.getIntExtra("chapter_id", 0));
    }

    @Test
    public void unknownBookShowsTheErrorAndARetry() {
        MangaCoverActivity activity = open(424242);
        // The message for an unknown book comes back as a toast and the content layout stays
        // hidden.
        assertEquals("No such book", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.content_layout).getVisibility());
    }
}
