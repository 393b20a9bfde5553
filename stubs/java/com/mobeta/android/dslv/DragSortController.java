// Stand-in for DragSortListView's DragSortController: as the list's touch listener it starts a drag
// on the row pressed (after a long press in mode ON_LONG_PRESS) and, when the finger is lifted over
// another row, drops it there.
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener {

    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView list;
    private boolean sortEnabled = true;
    private int dragInitMode;
    private int dragFrom = AdapterView.INVALID_POSITION;

    public DragSortController(DragSortListView list) {
        this.list = list;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int position = list.pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = position;
                return false;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                dragFrom = AdapterView.INVALID_POSITION;
                boolean held = dragInitMode != ON_LONG_PRESS
                        || event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
                return sortEnabled && held && from != AdapterView.INVALID_POSITION
                        && position != AdapterView.INVALID_POSITION && list.drop(from, position);
            case MotionEvent.ACTION_CANCEL:
                dragFrom = AdapterView.INVALID_POSITION;
                return false;
            default:
                return false;
        }
    }
}
