/*
 * Wraps a SkinData, fixed at construction, so a theme list row can carry it; ThemeListAdapter
 * binds getSkin.
 */
package com.baidu.tieba.themeCenter.theme.top;

import com.baidu.tieba.themeCenter.SkinData;

/** One row of a theme list. */
public class ThemeItem {
    private final SkinData skin;

    public ThemeItem(SkinData skin) {
        this.skin = skin;
    }

    public SkinData getSkin() {
        return skin;
    }
}
