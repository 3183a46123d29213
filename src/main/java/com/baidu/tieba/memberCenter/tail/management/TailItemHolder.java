/*
 * Builds and fills one tail row in the management list: the tail's content with faces drawn as
 * images, in the tail's font color, plus a delete button shown only in edit mode. createView must
 * run first. It tags both the row and the delete button with the holder, so the adapter's item
 * listener and delete listener both reach the bound TailData through getTag. bind stores the data
 * and applies its content and color.
 */
package com.baidu.tieba.memberCenter.tail.management;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.imageManager.TbFaceManager;
import com.baidu.tieba.R;
import com.baidu.tieba.memberCenter.tail.util.TailColorUtil;
import com.baidu.tieba.memberCenter.tail.util.TailContentUtil;
import com.baidu.tieba.memberCenter.tail.data.TailData;

public class TailItemHolder {
    private Context mContext;

    private View mRootView;

    private TextView contentView;

    private TextView deleteView;

    private String selectedColor;

    private TailData tailData;

    public View createView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_tail_management_list_item, null);
        mRootView.setTag(this);
        contentView = (TextView) mRootView.findViewById(R.id.tail_content_text_view);
        deleteView = (TextView) mRootView.findViewById(R.id.tail_delete_text_id);
        deleteView.setTag(this);
        return mRootView;
    }

    private void setContent(String content) {
        // Content first goes through TailContentUtil.formatContent, then face tags in the result
        // become image spans.
        String result = TailContentUtil.formatContent(content);
        SpannableString spannableString = TbFaceManager.getInstance().getSpannable(mContext, result, null);
        contentView.setText(spannableString);
    }

    private void setColor(String color) {
        // The color is kept so that applySkin can apply it again after the layout mode changes.
        selectedColor = color;
        contentView.setTextColor(TailColorUtil.parseColor(color));
    }

    /**
     * Skin type 1 means night mode; afterwards the text color is set again from the last color
     * given to setColor.
     */
    public void applySkin(TbPageContext<?> context) {
        context.getLayoutMode().setNightMode(TbadkCoreApplication.getInst().getSkinType() == 1);
        context.getLayoutMode().onModeChanged(mRootView);
        setColor(selectedColor);
    }

    public TailData getTailData() {
        return tailData;
    }

    public void bind(TailData data) {
        tailData = data;
        setContent(data.getContent());
        setColor(data.getFontColor());
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        mRootView.setOnClickListener(clickListener);
    }

    public void setDeleteClickListener(View.OnClickListener clickListener) {
        deleteView.setOnClickListener(clickListener);
    }

    public void setEditMode(Boolean editMode) {
        // Outside edit mode the delete button is GONE and takes no space in the row.
        deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }
}
