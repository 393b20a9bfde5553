/*
 * Passes each scroll event from a GrozerGridView on to the grid's userScrollListener. When the
 * grid has a scrollDetector, it also compares each event with the one before to report a scroll up
 * or down.
 */
package quasalor.com.quasalor.hacks;

import android.view.View;
import android.widget.AbsListView;

class ScrollDirectionListener implements AbsListView.OnScrollListener {

    final GrozerGridView grid;
    private int lastFirstVisible;
    private int lastTop;

    ScrollDirectionListener(GrozerGridView gridView) {
        super();
        grid = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(grid.userScrollListener != null) {
            grid.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void	onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(grid.userScrollListener != null) {
            grid.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if(grid.scrollDetector != null) {
            dispatchDirection(view, firstVisibleItem);
        }
    }

    /**
     * Compares the first visible position and the first child's top with the values saved from the
     * last call. Example: if the first item stays 5 and top goes from -40 to -20, the content
     * moved down and onScrollUp fires. If the first item goes from 5 to 6, onScrollDown fires. The
     * saved values start at 0, so a first event with position 0 and top 0 reports nothing.
     */
    private void dispatchDirection(AbsListView view, int currentFirstVisibleItem) {
        int currentTop = 0;
        View currentView = view.getChildAt(0);
        if (currentView != null) {
            currentTop = currentView.getTop();
        }
        if (currentFirstVisibleItem == lastFirstVisible) {
            if (currentTop > lastTop) {
                grid.scrollDetector.onScrollUp();
            } else if (currentTop < lastTop) {
                grid.scrollDetector.onScrollDown();
            }
        } else if (currentFirstVisibleItem < lastFirstVisible) {
            grid.scrollDetector.onScrollUp();
        } else {
            grid.scrollDetector.onScrollDown();
        }
        // Save these only after dispatching, so the next event is compared with this one.
        lastTop = currentTop;
        lastFirstVisible = currentFirstVisibleItem;
    }
}
