/*
 * Collects EventDelegate listeners for a page's view events, keeping each at most once.
 */
package com.baidu.tbadk.mvc.core;

import com.baidu.tbadk.mvc.event.EventDelegate;

import java.util.ArrayList;
import java.util.List;

/** The delegates that a page's view events go to. */
public class ViewEventCenter {
    private final List<EventDelegate> mDelegates = new ArrayList<>();

    public void addEventDelegate(EventDelegate delegate) {
        // Null is ignored and duplicates are found with equals, so adding the same delegate twice
        // keeps one entry.
        if (delegate != null && !mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }
}
