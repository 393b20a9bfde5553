/*
 * Holds the result of one barcode's lookup and hands it to a LookupListener, whichever arrives
 * first. setListener replays a result that is already known, and updateResult calls a listener
 * that is already set. Both methods are synchronized, so the result cannot slip in between the
 * two.
 */
package quasalor.com.quasalor;

import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * Simple class managing synchronous (status) information for local barcode lookups done as AsyncTasks
 */
class CodeLookupState {
    List<ItemCode> items;

    public List<ItemCode> getItems() {
        return items;
    }

    public static final int STATUS_INIT = 0;
    public static final int STATUS_ITEM_FOUND = 1;
    public static final int STATUS_NO_ITEM = 2;

    int status = STATUS_INIT;
    private LookupListener listener;

    public int getStatus() {
        return status;
    }

    public synchronized void setListener(LookupListener listener) {
        this.listener = listener;
        if (status == STATUS_ITEM_FOUND) {
            listener.onItemsFound(items);
        }
        else if (status == STATUS_NO_ITEM) {
            listener.onNoItems();
        }
    }

    public synchronized void updateResult(int status, List<ItemCode> items) {
        this.status = status;
        if (status == STATUS_ITEM_FOUND) {
            if (listener != null) {
                listener.onItemsFound(items);
            }
            // Items are kept only for STATUS_ITEM_FOUND; a STATUS_NO_ITEM result leaves any
            // earlier list in place.
            this.items = items;
        }
        else if (status == STATUS_NO_ITEM) {
            if (listener != null) {
                listener.onNoItems();
            }
        }
    }
}
