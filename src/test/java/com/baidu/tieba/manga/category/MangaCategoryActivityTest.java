/*
 * Pages through a category list against the local server, 10 books at a time, with category 1
 * holding 24 books. Scrolling to the bottom asks for the next page. The failure tests point
 * TbConfig at an unreachable address to check that a failed page or refresh keeps what is shown
 * and can be asked for again. Category 3 has no books.
 */
package com.baidu.tieba.manga.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MangaCategoryActivityTest {
    private String address;

    @Before
    public void setUp() {
        address = AppRunner.server().address();
    }

    @After
    public void tearDown() {
        AppRunner.server();
    }

    private static MangaCategoryActivity open(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaCategoryActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", "Comedy");
        MangaCategoryActivity activity = Robolectric.buildActivity(MangaCategoryActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        return activity;
    }

    /**
     * Headers and footers are counted by the adapter; with one of each, 12 rows mean 10 books.
     */
    private static int books(MangaCategoryActivity activity) {
        BdListView list = (BdListView) activity.findViewById(R.id.category_list_view);
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Selecting the first row and then the last, laying out after each, makes the list register a
     * move to the bottom. The explicit layout calls make each selection take effect in the test.
     */
    private static void scrollToBottom(MangaCategoryActivity activity) {
        BdListView list = (BdListView) activity.findViewById(R.id.category_list_view);
        list.setSelection(0);
        list.layout(0, 0, 720, 1280);
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(0, 0, 720, 1280);
        AppRunner.untilQuiet();
    }

    @Test
    public void pagesThroughACategoryToTheEnd() {
        MangaCategoryActivity activity = open(1);
        assertEquals(10, books(activity));
        scrollToBottom(activity);
        assertEquals(20, books(activity));
        scrollToBottom(activity);
        // The third page brings only the last 4 books, and a further scroll adds nothing once the
        // end is reached.
        assertEquals(24, books(activity));
        scrollToBottom(activity);
        assertEquals(24, books(activity));
    }

    @Test
    public void failedPageKeepsTheListAndIsAskedAgain() {
        MangaCategoryActivity activity = open(1);
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        scrollToBottom(activity);
        assertEquals(10, books(activity));
        // The failed page leaves 10 books and shows a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        TbConfig.SERVER_ADDRESS = address;
        scrollToBottom(activity);
        // 20 after the retry shows page 2 was asked for again; skipping to page 3 would have given
        // 14.
        assertEquals(20, books(activity));
    }

    @Test
    public void failedRefreshKeepsThePagesAndTheNextPageFollowsThem() {
        MangaCategoryActivity activity = open(1);
        scrollToBottom(activity);
        assertEquals(20, books(activity));
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        ((BdListView) activity.findViewById(R.id.category_list_view)).startPullRefresh();
        AppRunner.untilQuiet();
        // The failed refresh leaves both pages shown, and the next page brings the last 4 books
        // after them instead of starting over.
        assertEquals(20, books(activity));
        TbConfig.SERVER_ADDRESS = address;
        scrollToBottom(activity);
        assertEquals(24, books(activity));
    }

    @Test
    public void emptyCategoryShowsTheNoDataView() {
        MangaCategoryActivity activity = open(3);
        // With no books the list is hidden in favour of the no-data view.
        assertEquals(View.GONE, activity.findViewById(R.id.category_list_view).getVisibility());
    }
}
