/*
 * Lets rows of a SimpleDragSortListView be dragged to reorder them, but only rows whose index lies
 * in a set range. The constructor builds a DragSortDelegate from the list and its super methods
 * and installs it as the list's event delegate. It then creates the inner TouchHandler and
 * registers it three times: as the delegate's touch controller, as its floating view manager and
 * as the list's touch listener. enableDrag and setDragListener pass straight through to the
 * delegate. setRange changes bounds that the handler reads each time a drag starts and each time
 * the floating view moves.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.drag;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.tbadk.widget.dragsort.DragSortDelegate;
import com.baidu.tbadk.widget.dragsort.DragSortTouchController;
import com.baidu.tbadk.widget.dragsort.SimpleDragSortListView;

public class DragSortController {
    private final DragSortDelegate dragSortDelegate;
    private final SimpleDragSortListView listView;
    private final TouchHandler touchHandler;

    public DragSortController(SimpleDragSortListView simpleDragSortListView) {
        this.listView = simpleDragSortListView;
        this.dragSortDelegate = new DragSortDelegate(simpleDragSortListView, simpleDragSortListView.getViewSuperMethods());
        simpleDragSortListView.setDragSortViewEventDelegate(this.dragSortDelegate);
        // The handler must exist before the delegate and the list are pointed at it, so this line
        // has to come before the three registrations below.
        this.touchHandler = new TouchHandler(this.dragSortDelegate, simpleDragSortListView);
        this.touchHandler.setBackgroundColor(-1);
        this.dragSortDelegate.setTouchController(this.touchHandler);
        this.dragSortDelegate.setFloatViewManager((DragSortDelegate.FloatViewManager) this.touchHandler);
        simpleDragSortListView.setOnTouchListener(this.touchHandler);
    }

    public void enableDrag(boolean enabled) {
        this.dragSortDelegate.setDragEnabled(enabled);
    }

    public void setDragListener(DragSortDelegate.DragListener listener) {
        this.dragSortDelegate.setDragListener(listener);
    }

    /**
     * Both indices count adapter rows with header views excluded, and end is exclusive:
     * setRange(0, 3) lets rows 0, 1 and 2 be dragged and also keeps the dragged view above row 3.
     */
    public void setRange(int start, int end) {
        this.touchHandler.updateRange(start, end);
    }

    private static class TouchHandler extends DragSortTouchController {
        private ListView listView;
        private DragSortDelegate dragSortDelegate = null;
        private int rangeStart = 0;
        /**
         * Until setRange is called, the end bound lets every non-negative index through.
         */
        private int rangeEnd = Integer.MAX_VALUE;

        public TouchHandler(DragSortDelegate delegate, ListView listView) {
            super(delegate, listView, 0, 2, 0);
            // With removal off, a drag can only reorder rows.
            setRemoveEnabled(false);
            this.listView = listView;
            this.dragSortDelegate = delegate;
        }

        public void updateRange(int start, int end) {
            this.rangeStart = start;
            this.rangeEnd = end;
        }

        @Override
        public void onDestroyFloatView(View view) {
        }

        // Only items inside [rangeStart, rangeEnd) may start a drag.
        @Override
        public int startDragPosition(MotionEvent motionEvent) {
            int position = super.dragHandleHitPosition(motionEvent);
            // Converts the hit list position to an adapter index. With one header, position 3
            // gives index 2, and with a range of [0, 2) that returns -1, so no drag starts.
            int index = position - this.listView.getHeaderViewsCount();
            return (index < this.rangeStart || index >= this.rangeEnd) ? -1 : position;
        }

        // Keeps the floating view between the first and the last draggable item.
        @Override
        public void onDragFloatView(View view, Point point, Point point2) {
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            int dividerHeight = this.listView.getDividerHeight();
            // These turn adapter indices into indices among the visible children. For example,
            // rangeStart 0, first visible position 0 and one header give child 1. endChild is the
            // first row after the range, because the end is exclusive.
            int startChild = (this.rangeStart - firstVisiblePosition) + this.listView.getHeaderViewsCount();
            int endChild = (this.rangeEnd - firstVisiblePosition) + this.listView.getHeaderViewsCount();
            int childCount = this.listView.getChildCount();
            // A boundary row that is scrolled off screen gives null, and that side is not clamped.
            View startView = (startChild < 0 || startChild >= childCount) ? null : this.listView.getChildAt(startChild);
            View endView = (endChild < 0 || endChild >= childCount) ? null : this.listView.getChildAt(endChild);
            if (startView != null) {
                int top = startView.getTop();
                if (point.y < top) {
                    point.y = top;
                }
            }
            if (endView != null) {
                // The lowest allowed y puts the floating view's bottom above the divider over the
                // first row outside the range. With endView top 500, divider 2 and view height
                // 100, y is capped at 398.
                int height = (endView.getTop() - dividerHeight) - view.getHeight();
                if (point.y > height) {
                    point.y = height;
                }
            }
        }
    }
}
