/*
 * Finds the GridView with id color_grid inside the given parent and passes setAdapter on to it, so
 * the parent must already contain that view.
 */
package com.baidu.tieba.memberCenter.tail.edit.color;

import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.tieba.R;

public class ColorGridHolder {

    private GridView gridView;

    public ColorGridHolder(ViewGroup parent) {
        gridView = (GridView) parent.findViewById(R.id.color_grid);
    }

    public void setAdapter(ColorAdapter adapter){
        gridView.setAdapter(adapter);
    }
}
