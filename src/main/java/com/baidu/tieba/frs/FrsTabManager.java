/*
 * Shared registry of the tab ids a forum page may show; FrsTabHost checks it before accepting a
 * tab.
 */
package com.baidu.tieba.frs;

import java.util.HashSet;
import java.util.Set;

/** The extra tabs a forum page may show, by id. */
public class FrsTabManager {
    private static final FrsTabManager sInstance = new FrsTabManager();
    private final Set<Integer> mTabIds = new HashSet<>();

    public static FrsTabManager getInstance() {
        return sInstance;
    }

    /**
     * Both methods synchronize on the instance because a HashSet is not safe for concurrent use;
     * registering an id twice changes nothing.
     */
    public synchronized void registerTabId(int tabId) {
        mTabIds.add(tabId);
    }

    public synchronized boolean isTabRegistered(int tabId) {
        return mTabIds.contains(tabId);
    }
}
