/*
 * Covers MangaShelfActivity and MangaShelfModel against the local server. The followed tab pages
 * 10 books at a time up to 25, and a first-page reload after unfollowing everything comes back
 * empty. A signed-out shelf shows a toast. Followed forums are set directly in ForumRoutes for the
 * signed-in user before anything loads.
 */
package com.baidu.tieba.manga.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tbadk.core.tabHost.FragmentTabHost;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ForumRoutes;

@RunWith(RobolectricTestRunner.class)
public class MangaShelfActivityTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * Switches to the tab, drains, then takes the tab's page by index, which relies on pages
     * sitting in the content container in tab order.
     */
    private static ListView list(MangaShelfActivity activity, int tab) {
        FragmentTabHost host = (FragmentTabHost) activity.findViewById(R.id.records_tab_host);
        host.setCurrentTab(tab);
        AppRunner.untilQuiet();
        ViewGroup pages = (ViewGroup) host.findViewById(R.id.fragment_tab_host_content);
        return (ListView) pages.getChildAt(tab).findViewById(R.id.shelf_list_view);
    }

    private static int books(ListView list) {
        // The footer row is not a book.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void followedTabPagesTenAtATimeToTheEnd() {
        LoginActivity.signIn("shelf1");
        // 25 forums, ids 1001 to 1025 inclusive.
        for (long forumId = 1001; forumId <= 1025; forumId++) {
            ForumRoutes.setFollowed("shelf1", forumId, true);
        }
        MangaShelfActivity activity = Robolectric.buildActivity(MangaShelfActivity.class).setup().get();
        AppRunner.untilQuiet();
        ListView list = list(activity, 0);
        // Setup may already have pulled the second page, so 10 or 20 are both accepted.
        assertTrue(books(list) == 10 || books(list) == 20);
        // Three scrolls cover both starting points: from 10 it takes two pages to reach 25, and
        // from 20 one. Any extra scroll must add nothing.
        for (int i = 0; i < 3; i++) {
            list.setSelection(0);
            list.layout(0, 0, 720, 1280);
            list.setSelection(list.getAdapter().getCount() - 1);
            list.layout(0, 0, 720, 1280);
            AppRunner.untilQuiet();
        }
        assertEquals(25, books(list));
        // Row 25 is the footer directly after the 25 books.
        assertEquals("No more", ((TextView) list.getAdapter().getView(25, null, list)).getText().toString());
    }

    @Test
    public void firstPageAgainAfterUnfollowingAllIsEmpty() {
        LoginActivity.signIn("shelf2");
        ForumRoutes.setFollowed("shelf2", 1001, true);
        final List<Integer> sizes = new ArrayList<>();
        MangaShelfModel model = new MangaShelfModel(BdUniqueId.gen());
        model.setCallback(new MangaShelfModel.ShelfDataCallback() {
            @Override
            public void onResult(int error, String msg, ArrayList<MangaBookData> bookList, RecommendInfo info, boolean hasMore) {
                // A null list is recorded as 0 so every result adds one entry.
                sizes.add(bookList == null ? 0 : bookList.size());
            }

            @Override
            public void onNoMoreData() {
            }
        });
        model.loadFirstPage();
        AppRunner.untilQuiet();
        ForumRoutes.setFollowed("shelf2", 1001, false);
        model.loadFirstPage();
        AppRunner.untilQuiet();
        model.destroy();
        // The first load sees the one followed forum. After unfollowing, loading the first page
        // again reports 0 rather than keeping the earlier book.
        assertEquals(Arrays.asList(1, 0), sizes);
    }

    @Test
    public void signedOutShelfSaysWhy() {
        // No one is signed in, so the shelf shows why instead of loading.
        Robolectric.buildActivity(MangaShelfActivity.class).setup().get();
        AppRunner.untilQuiet();
        assertEquals("Sign in to see your shelf", ShadowToast.getTextOfLatestToast());
    }
}
