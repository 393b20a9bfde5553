/*
 * Holder that pairs a list position with an offset and the inventory activity it belongs to, with
 * all three values set by the constructor.
 */
package quasalor.com.quasalor;

public class ListPosition {
    final InventoryManagerActivity activity;
    public int offset;
    public int position;

    public ListPosition(InventoryManagerActivity inventoryManagerActivity, int position, int offset) {
        activity = inventoryManagerActivity;
        this.position = position;
        this.offset = offset;
    }
}
