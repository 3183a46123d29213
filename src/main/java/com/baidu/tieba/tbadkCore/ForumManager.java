/*
 * A process-wide singleton map from forum name to an up-to-date flag. Its methods are
 * synchronized, so any thread can update or read it.
 */
package com.baidu.tieba.tbadkCore;

import java.util.HashMap;
import java.util.Map;

/** Which forums' cached pages are still up to date; a follow or unfollow makes a forum's page stale. */
public class ForumManager {
    private static final ForumManager sInstance = new ForumManager();
    private final Map<String, Boolean> mUpToDate = new HashMap<>();

    public static ForumManager getInstance() {
        return sInstance;
    }

    public synchronized void updateForum(String forumName, boolean upToDate) {
        mUpToDate.put(forumName, upToDate);
    }

    public synchronized boolean isUpToDate(String forumName) {
        // A forum never reported counts as up to date; only an explicit false makes it stale.
        return !Boolean.FALSE.equals(mUpToDate.get(forumName));
    }
}
