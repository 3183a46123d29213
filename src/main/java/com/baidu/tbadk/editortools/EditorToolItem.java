/*
 * Plain settings that EditorTools reads in build and sendAction; changes take effect only at the
 * next build or action.
 */
package com.baidu.tbadk.editortools;

import android.content.Context;

/**
 * One tool of an editor: its launcher on the bar (name, icon, position) and the panel it opens,
 * shown on the actions listed in showActions.
 */
public class EditorToolItem {
    public final Context context;
    public final String name;
    public final int id;
    public int launcherPosition;
    public int iconResId;
    public EditorToolHost toolHost;
    /**
     * A panel is built only when this is true and toolHost is a View.
     */
    public boolean hasToolHost;
    public int toolHostStatus;
    /**
     * Action codes that toggle the panel; null means no code does.
     */
    public int[] showActions;
    private boolean mActive;

    public EditorToolItem(Context context, String name, int id, int launcherPosition) {
        this.context = context;
        this.name = name;
        this.id = id;
        this.launcherPosition = launcherPosition;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
}
