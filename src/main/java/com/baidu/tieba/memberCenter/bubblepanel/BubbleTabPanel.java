/*
 * Declares the bubble tool for the editor under id 12, the id that BubblePanel's editor actions
 * use. Its content is a CommonTabHost holding a single BubblePanel tab, visible at position 6.
 */
package com.baidu.tieba.memberCenter.bubblepanel;

import android.content.Context;

import com.baidu.tbadk.editortools.EditorToolItem;
import com.baidu.tbadk.editortools.view.CommonTabHost;

public class BubbleTabPanel extends EditorToolItem {
    public BubbleTabPanel(Context context) {
        super(context, context.getString(2131231609), 12);
        this.iconResId = 2130840483;
        this.visible = true;
        this.contentView = new CommonTabHost(context);
        ((CommonTabHost) this.contentView).addTab(new BubblePanel());
        this.position = 6;
        this.actionTypes = new int[]{1};
    }
}
