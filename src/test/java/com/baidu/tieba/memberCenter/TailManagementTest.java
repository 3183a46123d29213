/*
 * Tests the tail management page together with TailEditActivity as its editor. A started intent is
 * built into a real editor, text is typed and sent, and the list is laid out again to read the
 * updated rows. The list always ends with an add row that counts the tails still allowed: three
 * for an account with none.
 */
package com.baidu.tieba.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.memberCenter.tail.edit.TailEditActivity;
import com.baidu.tieba.memberCenter.tail.management.TailManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TailManagementTest {
    @Before
    public void setUp() {
        AppRunner.server();
    }

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * AdapterViews create their row views only during layout, so this helper measures at a fixed
     * 720-pixel width and lays out before getChildAt is used.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, height);
    }

    private static ListView list(TailManagementActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.tail_management_list);
        // Laid out afresh on every call, because saves and deletes change the rows and stale
        // children would still show the old content.
        layout(list, 1280);
        return list;
    }

    /** The editor the management page asked for, opened and waiting for input. */
    private static TailEditActivity openedEditor() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TailEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TailEditActivity.class, intent).setup().get();
    }

    private static void save(TailEditActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.send).performClick();
        // Sending is expected to finish the editor once pending work settles; callers then read
        // the management list again.
        AppRunner.untilQuiet();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewUserWithNoTailsCanAddOne() {
        LoginActivity.signIn("1311");
        TailManagementActivity activity = Robolectric.buildActivity(TailManagementActivity.class).setup().get();
        AppRunner.untilQuiet();
        ListView list = list(activity);
        // With no tails, the list holds only the add row, so its single item offers all three
        // slots.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("You can add 3 more tails", ((TextView) list.getChildAt(0).findViewById(R.id.tail_can_add_text)).getText());
        list.getChildAt(0).findViewById(R.id.tail_add_button).performClick();
        TailEditActivity editor = openedEditor();
        // A new tail opens an empty editor, whose counter reads 0 of 50.
        assertEquals("0/50", ((TextView) editor.findViewById(R.id.tail_count_text)).getText());
    }

    @Test
    public void aTailIsAddedEditedWithAColourAndDeleted() {
        LoginActivity.signIn("1312");
        TailManagementActivity activity = Robolectric.buildActivity(TailManagementActivity.class).setup().get();
        AppRunner.untilQuiet();
        list(activity).getChildAt(0).findViewById(R.id.tail_add_button).performClick();
        save(openedEditor(), "Sent from my garden");
        ListView list = list(activity);
        // One tail plus the add row gives two items, and the add row now allows two more.
        assertEquals(2, list.getAdapter().getCount());
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.tail_content_text_view);
        assertEquals("Sent from my garden", content.getText().toString());
        assertEquals("You can add 2 more tails", ((TextView) list.getChildAt(1).findViewById(R.id.tail_can_add_text)).getText());

        // Tapping the tail row itself opens the editor filled with that tail's text.
        list.getChildAt(0).performClick();
        TailEditActivity editor = openedEditor();
        assertEquals("Sent from my garden", ((EditText) editor.findViewById(R.id.edit_text)).getText().toString());
        // The colour button is reached by position, as the first child of the first group in the
        // editor toolbar; it reveals the colour grid, which must be laid out before a swatch can
        // be tapped.
        ViewGroup tools = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.editor_tools)).getChildAt(0);
        ((ViewGroup) tools.getChildAt(0)).getChildAt(0).performClick();
        GridView colors = (GridView) editor.findViewById(R.id.color_grid);
        layout(colors, 400);
        // The fifth swatch is chosen, and after saving, the row's text shows in that swatch's
        // colour.
        colors.getChildAt(4).performClick();
        save(editor, "Sent from my green garden");
        list = list(activity);
        content = (TextView) list.getChildAt(0).findViewById(R.id.tail_content_text_view);
        assertEquals("Sent from my green garden", content.getText().toString());
        assertEquals(Color.parseColor("#26bf85"), content.getCurrentTextColor());

        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tail_management_navigation_bar);
        TextView edit = (TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
        // The navigation bar's edit toggle puts the list into delete mode and relabels itself
        // Done.
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        list(activity).getChildAt(0).findViewById(R.id.tail_delete_text_id).performClick();
        AppRunner.untilQuiet();
        list = list(activity);
        // Deleting the only tail leaves just the add row with three slots again, and the edit
        // toggle is hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("You can add 3 more tails", ((TextView) list.getChildAt(0).findViewById(R.id.tail_can_add_text)).getText());
    }
}
