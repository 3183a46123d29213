/*
 * Collects the tabs that modules offer for one forum page, keyed by tab id in the order added.
 * addTab accepts only ids that FrsTabManager has registered and gives each accepted tab the forum
 * id as its arguments. getTab returns null for any id that was never accepted.
 */
package com.baidu.tieba.frs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.adp.BdUniqueId;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A forum page's tabs, handed to the modules on 2003011 so they add theirs: the page's tag, the
 * forum, and the tabs by id (only ids registered with FrsTabManager). Each tab gets the forum's id
 * as argument "forum_id".
 */
public class FrsTabHost {
    public final BdUniqueId pageTag;
    private final long mForumId;
    private final Map<Integer, Fragment> mTabs = new LinkedHashMap<>();

    public FrsTabHost(BdUniqueId pageTag, long forumId) {
        this.pageTag = pageTag;
        mForumId = forumId;
    }

    public void addTab(int tabId, Fragment tab) {
        if (FrsTabManager.getInstance().isTabRegistered(tabId)) {
            Bundle arguments = new Bundle();
            arguments.putLong("forum_id", mForumId);
            // setArguments replaces any arguments the fragment had; a second tab with the same id
            // replaces the first but keeps its position in the map.
            tab.setArguments(arguments);
            mTabs.put(tabId, tab);
        }
    }

    public Fragment getTab(int tabId) {
        return mTabs.get(tabId);
    }
}
