/*
 * Walks the background screens under Robolectric, from the group list to a background list where
 * one is chosen, and through the preview of a members-only background. Screens are built with
 * Robolectric.buildActivity and settled with AppRunner.untilQuiet(). Intents the app starts are
 * read back from the shadow application by nextStarted rather than launched. tearDown clears the
 * account that LoginActivity.signIn set.
 */
package com.baidu.tieba.themeCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.memberCenter.memberpay.MemberPayActivity;
import com.baidu.tieba.themeCenter.background.BackgroundController;
import com.baidu.tieba.themeCenter.background.BackgroundGroupActivity;
import com.baidu.tieba.themeCenter.background.BackgroundListActivity;
import com.baidu.tieba.themeCenter.background.BackgroundPreviewActivity;
import com.baidu.tieba.themeCenter.background.DressItemData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * A ListView makes no child rows until it is measured and laid out, so without this getChildAt
     * would return null; 720 by 2560 pixels leaves room for every row.
     */
    private static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        return list;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aBackgroundIsSetFromTheListAndShowsInUse() {
        LoginActivity.signIn("1421");
        BackgroundGroupActivity groups = Robolectric.buildActivity(BackgroundGroupActivity.class).setup().get();
        AppRunner.untilQuiet();
        ListView groupList = laidOut((ListView) groups.findViewById(R.id.listview));
        groupList.getChildAt(groupList.getChildCount() - 1).performClick();
        Intent intent = nextStarted();
        assertEquals(BackgroundListActivity.class.getName(), intent.getComponent().getClassName());

        BackgroundListActivity activity = Robolectric.buildActivity(BackgroundListActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        ListView list = laidOut((ListView) activity.findViewById(R.id.backgrond_listview));
        // Header views are subtracted, leaving the three backgrounds of the chosen group.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // This is the first row after the headers, and its left cell holds the first background.
        View meadow = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.background_left_item);
        assertEquals("Use", ((TextView) meadow.findViewById(R.id.background_item_button)).getText().toString());
        meadow.findViewById(R.id.background_item_button).performClick();
        AppRunner.untilQuiet();
        // The list is laid out again so the row is rebuilt from the changed data before it is
        // read.
        meadow = laidOut(list).getChildAt(list.getHeaderViewsCount()).findViewById(R.id.background_left_item);
        assertEquals("In use", ((TextView) meadow.findViewById(R.id.background_item_button)).getText().toString());
    }

    @Test
    public void aMemberBackgroundOffersMemberPayAndIsRefusedWithoutMembership() throws Exception {
        LoginActivity.signIn("1422");
        // The preview is opened straight by intent for props_id 13, a members-only background, as
        // account 1422, which is not a member.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundPreviewActivity.class).putExtra("props_id", 13);
        BackgroundPreviewActivity preview = Robolectric.buildActivity(BackgroundPreviewActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        TextView button = (TextView) preview.findViewById(R.id.background_preview_button);
        assertEquals("Members", button.getText().toString());
        button.performClick();
        // The click only records the MemberPayActivity intent; nothing is bought.
        assertEquals(MemberPayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Calling BackgroundController directly goes past the button, and shows that the attempt
        // to set the background is itself refused with a toast while the button still reads
        // Members.
        new BackgroundController(preview.getPageContext(), preview.getUniqueId())
                .setBackground(DressItemData.parse(new JSONObject().put("props_id", 13)), true);
        AppRunner.untilQuiet();
        assertEquals("This background is for members", ShadowToast.getTextOfLatestToast());
        assertEquals("Members", button.getText().toString());
    }
}
