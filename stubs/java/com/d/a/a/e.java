// Stand-in for DragSortListView (com.d.a.a.e in the app; not served by any registry): a ListView
// whose rows are reordered by dragging. The controller a_2 watches the touches; a finished drag
// is handed to the drop listener, which moves the row in the adapter.
package com.d.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class e extends ListView {

    private boolean dragEnabled = true;
    private p dropListener;

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(a_2 manager) {
        // no floating copy of the dragged row is drawn here
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDropListener(p listener) {
        dropListener = listener;
    }

    /** Ends a drag: the row at from lands at to. */
    boolean drop(int from, int to) {
        if (!dragEnabled || dropListener == null || from == to) {
            return false;
        }
        dropListener.a_(from, to);
        return true;
    }
}
