/*
 * Watches the inventory adapter's data and, on any change or invalidation, asks the activity to
 * work out again whether the cart should be shown.
 */
package quasalor.com.quasalor;

import android.database.DataSetObserver;

class InventoryDataObserver extends DataSetObserver {
    final InventoryManagerActivity activity;

    InventoryDataObserver(InventoryManagerActivity inventoryManagerActivity) {
        activity = inventoryManagerActivity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        activity.updateCartVisibility();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        activity.updateCartVisibility();
    }
}
