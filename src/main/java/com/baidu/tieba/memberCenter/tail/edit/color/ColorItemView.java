/*
 * Builds and updates one palette cell. createView inflates the cell, keeps its check mark view and
 * stores the object itself as the root view's tag. The other methods set the background from a
 * color string, show or hide the check mark and attach a click listener, so createView must run
 * first. The tag lets ColorAdapter reuse cells and lets the color host's click listener read the
 * picked color.
 */
package com.baidu.tieba.memberCenter.tail.edit.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;
import com.baidu.tieba.memberCenter.tail.util.TailColorUtil;

public class ColorItemView {

    private String colorValue;

    private View mRootView;

    private View checkView;

    public String getColor() {
        return colorValue;
    }

    public View createView(Context context){
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_color_grid_item, null);
        checkView = mRootView.findViewById(R.id.check_color);
        mRootView.setTag(this);
        return mRootView;
    }

    public void setColor(String color) {
        this.colorValue = color;
        mRootView.setBackgroundColor(TailColorUtil.parseColor(colorValue));
    }

    public void setOnClickListener(View.OnClickListener listener){
        mRootView.setOnClickListener(listener);
    }

    public void setChecked(boolean checked){
        // INVISIBLE keeps the check mark's space in the layout, unlike GONE.
        checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    public void onChangeSkinType(TbPageContext<?> context){
        context.getLayoutMode().setNightMode(TbadkCoreApplication.getInst().getSkinType() == 1);
        context.getLayoutMode().onModeChanged(mRootView);
        // After the layout mode is applied to the cell, the background is set again from the
        // stored color.
        mRootView.setBackgroundColor(TailColorUtil.parseColor(this.colorValue));
    }
}
