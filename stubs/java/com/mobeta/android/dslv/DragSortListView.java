// Stand-in for DragSortListView: a ListView whose rows are reordered by dragging. The
// DragSortController watches the touches; a finished drag is handed to the DropListener, which is
// told which row was dragged from where to where and moves the row in the adapter.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private boolean dragEnabled = true;
    private DropListener dropListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(DragSortController manager) {
        // no floating copy of the dragged row is drawn here
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /** Ends a drag: the row at from lands at to. */
    boolean drop(int from, int to) {
        if (!dragEnabled || dropListener == null || from == to) {
            return false;
        }
        dropListener.drop(from, to);
        return true;
    }
}
