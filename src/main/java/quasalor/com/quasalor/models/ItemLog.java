/*
 * Stored log entry for one inventory quantity change, tied to its inventory by uid and stamped
 * with a time; getDescription turns the type into a localized label.
 */
package quasalor.com.quasalor.models;

import android.content.Context;

import com.orm.RecordBase;

import quasalor.com.quasalor.R;

/**
 * One change of an inventory quantity: type 2 an increase, type 3 a decrease. qty is the size of
 * the change, totalQty the quantity after it.
 */
public class ItemLog extends RecordBase {
    String inventoryUid;
    /**
     * Only 2 is checked: getDescription labels any other value, 3 or otherwise, as removed.
     */
    int type;
    long qty;
    long totalQty;
    long timestamp;

    public String getInventoryUid() {
        return inventoryUid;
    }

    public void setInventoryUid(String inventoryUid) {
        this.inventoryUid = inventoryUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getQty() {
        return qty;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }

    public long getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(long totalQty) {
        this.totalQty = totalQty;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Grows only the size of the change; totalQty is not updated by this method.
     */
    public void increment() {
        qty += 1;
    }

    /**
     * Example: type 2 gives the log_added string, type 3 the log_removed string.
     */
    public String getDescription(Context context) {
        return context.getString(type == 2 ? R.string.log_added : R.string.log_removed);
    }
}
