/*
 * A receiver of ViewEvents, added to a ViewEventCenter.
 */
package com.baidu.tbadk.mvc.event;

public interface EventDelegate {
    /** True when the event is consumed. */
    boolean onEventDispatch(ViewEvent event);
}
