/*
 * Tests the received-gift list screen. open starts it with a user id, a display name and a user
 * type as extras, then waits for the first rows. rows and row work only with data rows by stepping
 * around the list's header and footer views. scrollToBottom forces a layout at the end of the list
 * so the next page is requested. One test follows paging and ranks, the other what tapping a row
 * opens for a guest and for the owner.
 */
package com.baidu.tieba.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.core.atomData.GiftTabActivityConfig;
import com.baidu.tbadk.core.atomData.PersonInfoActivityConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.gift.giftTab.GiftTabActivity;
import com.baidu.tieba.gift.myGiftList.MyGiftData;
import com.baidu.tieba.gift.myGiftList.MyGiftListActivity;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGiftListActivityTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    private static MyGiftListActivity open(long userId, int userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGiftListActivity.class);
        intent.putExtra(MyGiftListActivity.USER_ID, userId);
        intent.putExtra(MyGiftListActivity.NAME_SHOW, "Ann");
        intent.putExtra(MyGiftListActivity.USER_TYPE, userType);
        MyGiftListActivity activity = AppRunner.start(MyGiftListActivity.class, intent);
        // Waits until at least one data row is present, so tests start from a loaded first page.
        AppRunner.waitFor(10000, () -> rows(activity) > 0);
        return activity;
    }

    private static BdListView list(MyGiftListActivity activity) {
        return (BdListView) activity.findViewById(R.id.gift_list);
    }

    private static MyGiftData.GiftItem row(MyGiftListActivity activity, int index) {
        BdListView list = list(activity);
        // Adapter positions include header views, so data index 0 sits at position
        // getHeaderViewsCount(); with one header, index 10 is position 11.
        return (MyGiftData.GiftItem) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
    }

    private static int rows(MyGiftListActivity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        // Header and footer views both count in the adapter, so both are taken off; for example,
        // 10 gifts with one header and one footer give an adapter count of 12 and 10 rows.
        return adapter.getCount() - list(activity).getHeaderViewsCount() - list(activity).getFooterViewsCount();
    }

    /** Scrolls to the last row and waits for the rows expected. */
    private static void scrollToBottom(MyGiftListActivity activity, int expectedRows) {
        BdListView list = list(activity);
        // Going to the top first means each call moves the list from the first row to the last.
        // Each layout at a fixed 720×1280 size applies the selection, so the list really reaches
        // its end and more rows can be loaded.
        list.setSelection(0);
        list.layout(0, 0, 720, 1280);
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(0, 0, 720, 1280);
        AppRunner.waitFor(10000, () -> rows(activity) == expectedRows);
    }

    @Test
    public void ownListPagesOnWithRanksThatGoOn() {
        LoginActivity.signIn("1");
        MyGiftListActivity activity = open(0, 1);
        // Rows come in pages: 10, then 20, then a last page of 5 for 25. Ranks run on across
        // pages, so row 10 has rank 11 and row 24 has rank 25.
        assertEquals(10, rows(activity));
        assertEquals(1, row(activity, 0).rank);
        assertTrue(((TextView) activity.findViewById(R.id.total_num_text)).getText().toString().endsWith("61"));
        scrollToBottom(activity, 20);
        assertEquals(20, rows(activity));
        assertEquals(11, row(activity, 10).rank);
        scrollToBottom(activity, 25);
        assertEquals(25, rows(activity));
        assertEquals(25, row(activity, 24).rank);
        // A further scroll waits for a 26th row that does not come; the count stays at 25, so
        // nothing is added past the end.
        scrollToBottom(activity, 26);
        assertEquals(25, rows(activity));
    }

    @Test
    public void aRowOpensTheSendersProfileForGuestsAndTheGiftTabForTheOwner() {
        final List<Object> profiles = new ArrayList<>();
        CustomMessageTask task = new CustomMessageTask(2002003, new CustomMessageTask.CustomRunnable<Object>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<Object> message) {
                profiles.add(message.getData());
                return null;
            }
        });
        // The task is synchronized, so it runs during the click and profiles is filled before the
        // next assertion.
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
        LoginActivity.signIn("2");
        // Signed in as "2" and opening user 1, the viewer is a guest. A row tap sends a
        // PersonInfoActivityConfig for the sender, which carries payUserId as a string.
        MyGiftListActivity guest = open(1, 0);
        MyGiftData.GiftItem first = row(guest, 0);
        list(guest).performItemClick(null, list(guest).getHeaderViewsCount(), 0);
        assertEquals(1, profiles.size());
        assertEquals(String.valueOf(first.payUserId), ((PersonInfoActivityConfig) profiles.get(0)).getIntent().getStringExtra(PersonInfoActivityConfig.USER_ID));

        LoginActivity.signIn("1");
        // Signed in as "1" with user id 0, this is the owner's list. A tap on data row 1 opens the
        // gift tab addressed to that row's sender, whose payUserId is read back as TO_UID.
        MyGiftListActivity host = open(0, 0);
        list(host).performItemClick(null, list(host).getHeaderViewsCount() + 1, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GiftTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row(host, 1).payUserId, started.getLongExtra(GiftTabActivityConfig.TO_UID, 0));
    }
}
