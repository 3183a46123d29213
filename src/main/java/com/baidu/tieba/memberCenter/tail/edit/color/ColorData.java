/*
 * Holds the fixed palette of nine tail text colors, each written as six hex digits without '#',
 * along with the currently selected color. The selection starts at the first palette entry, and
 * setSelectedColor replaces it without checking that the new value is in the palette.
 */
package com.baidu.tieba.memberCenter.tail.edit.color;

import com.baidu.tbadk.TbPageContext;

import java.util.ArrayList;
import java.util.List;

public class ColorData {

    private String selectedColor;
    private List<String> colors;

    public ColorData(TbPageContext<?> pageContext) {
        selectedColor = "7a7c80";
        colors = new ArrayList<>();
        colors.add("7a7c80");
        colors.add("f55925");
        colors.add("ff5460");
        colors.add("cc3314");
        colors.add("26bf85");
        colors.add("33aaff");
        colors.add("3385ff");
        colors.add("3668b2");
        colors.add("673699");
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public List<String> getColors() {
        return colors;
    }
}
