/*
 * Builds the Intent that opens TailEditActivity. The first constructor fills id, text and colour
 * for an existing tail. The second sets only the list-empty flag, so the editor then reads id 0
 * and no colour, and falls back to adding a tail with the default colour.
 */
package com.baidu.tieba.memberCenter.tail.data;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

/** Opens the tail editor: on a tail to change, or empty to add one. */
public class TailEditActivityConfig extends IntentConfig {
    public static final String TAIL_ID = "tail_id";
    public static final String TAIL_CONTENT = "tail_content";
    public static final String TAIL_COLOR = "tail_color";
    public static final String IS_LIST_EMPTY = "is_list_empty";

    public TailEditActivityConfig(Context context, int id, String content, String color) {
        super(context);
        getIntent().putExtra(TAIL_ID, id);
        getIntent().putExtra(TAIL_CONTENT, content);
        getIntent().putExtra(TAIL_COLOR, color);
    }

    public TailEditActivityConfig(Context context, boolean isListEmpty) {
        super(context);
        getIntent().putExtra(IS_LIST_EMPTY, isListEmpty);
    }
}
