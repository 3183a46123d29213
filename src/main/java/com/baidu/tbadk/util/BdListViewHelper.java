/*
 * Adds a blank header of status-bar height to a ListView and shows or hides it later.
 */
package com.baidu.tbadk.util;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.tbadk.core.util.UtilHelper;

/** The spacer a list keeps at its top, under a see-through status bar. */
public class BdListViewHelper {
    public enum HeadType {
        /** As high as the status bar. */
        DEFAULT
    }

    /** Adds the spacer as the list's first header and returns it. */
    public static View addHeadView(Context context, ListView listView, HeadType type) {
        View head = new View(context);
        head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilHelper.getLightStatusBarHeight()));
        // Added as not selectable and with no data, so taps on it do nothing and it has no item
        // data.
        listView.addHeaderView(head, null, false);
        return head;
    }

    public static void showHeadView(View head, HeadType type, boolean show) {
        if (head != null) {
            // A null header is ignored; GONE hides the view without removing it from the list.
            head.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
