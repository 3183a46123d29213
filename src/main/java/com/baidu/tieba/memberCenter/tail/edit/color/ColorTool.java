/*
 * Defines the editor tool that opens the color palette. It registers with id 17 at the position
 * the caller passes, uses the color ink icon, and carries as its panel a TailEditColorToolHost
 * seeded with the current color.
 */
package com.baidu.tieba.memberCenter.tail.edit.color;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.editortools.EditorToolItem;
import com.baidu.tieba.R;

public class ColorTool extends EditorToolItem {

    public ColorTool(TbPageContext<?> pageContext, int commentId, String currentColor) {
        super(pageContext.getPageActivity(), TbadkCoreApplication.getInst().getString(R.string.image_param_two_remind_tag_color), 17, commentId);
        this.iconResId = R.drawable.icon_editor_col_ink_tool_selector;
        this.toolHost = new TailEditColorToolHost(pageContext, currentColor);
        this.hasToolHost = true;
        this.toolHostStatus = 6;
        this.showActions = new int[]{1};
    }
}
