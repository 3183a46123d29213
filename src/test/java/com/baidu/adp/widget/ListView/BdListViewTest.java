/*
 * Tests BdListView's bottom listener and pull-to-refresh on a 100-row list inside a real activity.
 * setUp wires a PullRefreshView and two listeners that count refreshes and arrivals at the bottom,
 * then lays the list out. Each test moves the list and reads those counters.
 */
package com.baidu.adp.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tbadk.core.view.PullView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdListViewTest {
    private BdListView list;
    private PullRefreshView pullView;
    /**
     * Holds one entry per refresh, each the isPullRefresh flag passed to the listener.
     */
    private final List<Boolean> refreshes = new ArrayList<>();
    private int bottoms;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new BdListView(activity);
        pullView = new PullRefreshView(new TbPageContext<>(activity, activity, BdUniqueId.gen()));
        list.setPullRefresh(pullView);
        pullView.setOnRefreshListener(new PullView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullRefresh) {
                refreshes.add(isPullRefresh);
            }
        });
        list.setOnSrollToBottomListener(new BdListView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                bottoms++;
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        // Runs pending layout and posted work so the list has child rows before any test scrolls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Jumps without touch input, then drains the main looper so scroll callbacks have fired before
     * the counters are read.
     */
    private void scrollTo(int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reachingTheLastRowFiresTheBottomListenerOncePerArrival() {
        assertEquals(0, bottoms);
        scrollTo(list.getCount() - 1);
        // Moving one row up from the end must not fire again. The count rises only on a fresh
        // arrival after leaving the bottom, as the trip to row 0 and back shows.
        scrollTo(list.getCount() - 2);
        assertEquals(1, bottoms);
        scrollTo(0);
        scrollTo(list.getCount() - 1);
        assertEquals(2, bottoms);
    }

    @Test
    public void startPullRefreshRunsTheListenerOnceUntilCompleted() {
        list.startPullRefresh();
        // A second start while refreshing is ignored, so refreshes holds one entry.
        list.startPullRefresh();
        assertEquals(1, refreshes.size());
        assertTrue(pullView.isRefreshing());
        list.completePullRefresh();
        assertFalse(pullView.isRefreshing());
        // After completion, a new start is accepted again.
        list.startPullRefresh();
        assertEquals(2, refreshes.size());
    }

    @Test
    public void pullingDownAtTheTopStartsARefresh() {
        long now = SystemClock.uptimeMillis();
        // The touch begins at y 20 with the list at its top. Moves then step down 40 pixels at a
        // time from 60 to 620, fifteen events covering about 600 pixels, before release at 620.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 620; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 620, 0));
        // The drag alone yields exactly one refresh, and completing it clears the refreshing
        // state.
        assertEquals(1, refreshes.size());
        list.completePullRefresh();
        assertFalse(pullView.isRefreshing());
    }
}
