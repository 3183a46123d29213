/*
 * Covers the theme pages under Robolectric. A theme's detail page is reached by sending command
 * 2002001 with a SkinDetailActivityConfig, and downloaded themes are listed, switched, marked for
 * update and deleted. The skin type, theme colors, signed-in account and the version ThemeRoutes
 * reports for theme 2 all outlive one test, so tearDown puts each back. The helpers read the
 * detail page's progress button, which also takes the taps, and resolve color resources through
 * the application.
 */
package com.baidu.tieba.themeCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.SkinDetailActivityConfig;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.memberCenter.memberpay.MemberPayActivity;
import com.baidu.tieba.themeCenter.theme.detail.SkinDetailActivity;
import com.baidu.tieba.themeCenter.theme.download.DownloadedThemeListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ThemeRoutes;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        ThemeRoutes.setVersion(2, 0);
        TbadkCoreApplication.getInst().setSkinType(0);
        SkinManager.setThemeColors(null);
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /** The detail page of a theme, opened as a theme row opens it. */
    private static SkinDetailActivity openDetail(int skinId) {
        // Whatever handles command 2002001 starts the page, but Robolectric only records that
        // start, so the recorded intent is read back and the activity is built from it by hand.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                new SkinDetailActivityConfig(RuntimeEnvironment.getApplication(), skinId)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SkinDetailActivity activity = Robolectric.buildActivity(SkinDetailActivity.class, intent).setup().get();
        AppRunner.untilQuiet();
        return activity;
    }

    private static TextView button(SkinDetailActivity activity) {
        return (TextView) activity.findViewById(R.id.skin_detail_progress);
    }

    private static int color(int colorRes) {
        return RuntimeEnvironment.getApplication().getColor(colorRes);
    }

    @Test
    public void aThemeIsDownloadedAndUsed() {
        LoginActivity.signIn("1401");
        SkinDetailActivity activity = openDetail(2);
        assertEquals("Forest", ((TextView) activity.findViewById(R.id.skin_detail_title)).getText().toString());
        assertEquals("Download", button(activity).getText().toString());
        // Every text the button shows is collected, because after untilQuiet only its last state,
        // "Use", is left to read and the download's progress texts would be missed.
        final List<String> shown = new ArrayList<>();
        button(activity).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        button(activity).performClick();
        AppRunner.untilQuiet();
        // The collected texts become the failure message, showing what the button passed through.
        assertTrue(shown.toString(), shown.contains("Downloading 100%"));
        assertEquals("Use", button(activity).getText().toString());
        button(activity).performClick();
        assertEquals("In use", button(activity).getText().toString());
        // Using theme 2 makes 2 the current skin type and repaints the navigation bar in the
        // theme's color.
        assertEquals(2, TbadkCoreApplication.getInst().getSkinType());
        View bar = activity.findViewById(R.id.widget_navi_layout);
        assertEquals(Color.parseColor("#ffd8eedb"), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void aMemberThemeOffersMemberPayAndTheServerKeepsItForMembers() {
        LoginActivity.signIn("1402");
        SkinDetailActivity activity = openDetail(3);
        // Theme 3 is for members and account 1402 is not one, so the button offers membership and
        // a tap starts MemberPayActivity.
        assertEquals("For members: become one to download", button(activity).getText().toString());
        button(activity).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberPayActivity.class.getName(), pay.getComponent().getClassName());

        // Only the local account object is made a member; the download tap is then let through but
        // refused with a toast, and the button falls back to Download.
        TbadkCoreApplication.getCurrentAccountObj().setMemberType(1);
        button(activity).performClick();
        AppRunner.untilQuiet();
        assertEquals("This theme is for members", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", button(activity).getText().toString());
    }

    @Test
    public void theDownloadedListMarksAnUpdateAndDeletes() {
        LoginActivity.signIn("1403");
        SkinDetailActivity detail = openDetail(2);
        button(detail).performClick();
        AppRunner.waitFor(10000, () -> "Use".equals(button(detail).getText().toString()));
        // The reported version of theme 2 is raised after its download, so the downloaded list
        // must mark Forest, in row 2, for update.
        ThemeRoutes.setVersion(2, 5);
        DownloadedThemeListActivity activity = Robolectric.buildActivity(DownloadedThemeListActivity.class).setup().get();
        AppRunner.untilQuiet();
        ListView list = (ListView) activity.findViewById(R.id.downloaded_theme_list);
        // The list is laid out at 720 by 1280 so it creates its three rows and getChildAt can
        // reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(3, list.getAdapter().getCount());
        TextView forest = (TextView) list.getChildAt(2).findViewById(R.id.skin_item_progress);
        assertEquals("Update", forest.getText().toString());

        ((TextView) list.getChildAt(1).findViewById(R.id.skin_item_progress)).performClick();
        // Tapping row 1 switches to skin type 1, which moves the page to the colors with the _1
        // suffix; a detail page opened now uses them too.
        assertEquals(1, TbadkCoreApplication.getInst().getSkinType());
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.skin_item_title);
        assertEquals(color(R.color.cp_bg_line_b_1), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(color(R.color.cp_cont_b_1), title.getCurrentTextColor());
        TextView size = (TextView) openDetail(2).findViewById(R.id.skin_detail_size);
        assertEquals(color(R.color.cp_cont_d_1), size.getCurrentTextColor());
        ((TextView) list.getChildAt(0).findViewById(R.id.skin_item_progress)).performClick();
        // Tapping row 0 switches back, and the same views return to the colors without the suffix.
        assertEquals(color(R.color.cp_bg_line_b), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(color(R.color.cp_cont_b), title.getCurrentTextColor());

        TextView edit = (TextView) activity.findViewById(R.id.navigation_edit_text);
        // The edit button puts the list into delete mode; the list is laid out again so its rows
        // show their delete controls.
        edit.performClick();
        list.layout(0, 0, 720, 1280);
        list.getChildAt(2).findViewById(R.id.skin_item_delete).performClick();
        AppRunner.untilQuiet();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, edit.getVisibility());
    }
}
