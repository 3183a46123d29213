/*
 * Opens the single-forum chooser for signed-in account 1001 and checks that tapping a row returns
 * that forum as a BaInfo under KEY_OUTPUT_FORUM with RESULT_OK.
 */
package com.baidu.tieba.newfaceshop.facemake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.data.BazhuInfoData;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectSingleForumActivityTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    @Test
    public void returnsTheTappedForumOfTheAccount() {
        LoginActivity.signIn("1001");
        SelectSingleForumActivity activity = Robolectric.buildActivity(SelectSingleForumActivity.class).setup().get();
        // Waits for the account's forum list to load before the list is read.
        AppRunner.untilQuiet();
        ListView list = (ListView) activity.findViewById(R.id.forum_list);
        // The account has two forums; row 1, Street Food with id 602, is the forum
        // FaceGroupMakeActivityTest publishes to.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BazhuInfoData.BaInfo forum = shadowOf(activity).getResultIntent().getParcelableExtra("KEY_OUTPUT_FORUM");
        assertEquals(602, forum.forum_id);
        assertEquals("Street Food", forum.forum_name);
    }
}
