/*
 * A plain pair of a tab's Fragment and the string resource of its title.
 */
package com.baidu.tbadk.mainTab;

import android.support.v4.app.Fragment;

/** A tab to add: its page and its title. */
public class TabItemInfo {
    public Fragment fragment;
    public int textResId;
}
