/*
 * Builds and fills the list row that shows how many more tails can be added, with an add button.
 * createView inflates the row, stores the holder as its tag so TailManagementAdapter can reuse it,
 * and keeps the context for setCount. It must therefore run before the other methods. setCount
 * fills the tail_can_add_count format string with the remaining count, and applySkin switches
 * night mode when the app's skin type is 1.
 */
package com.baidu.tieba.memberCenter.tail.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;

public class TailCountHolder {
    private View mRootView;

    private Context mContext;

    private TextView countText;

    private ImageView addButton;

    public void setCount(int remainCount) {
        countText.setText(String.format(mContext.getString(R.string.tail_can_add_count), remainCount));
    }

    public void setAddClickListener(View.OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    public View createView(Context context){
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_tail_management_count_item, null);
        mRootView.setTag(this);
        countText = (TextView) mRootView.findViewById(R.id.tail_can_add_text);
        addButton = (ImageView) mRootView.findViewById(R.id.tail_add_button);
        return mRootView;
    }

    public void applySkin(TbPageContext<?> context) {
        context.getLayoutMode().setNightMode(TbadkCoreApplication.getInst().getSkinType() == 1);
        context.getLayoutMode().onModeChanged(mRootView);
    }
}
