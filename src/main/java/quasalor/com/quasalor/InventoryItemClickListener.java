/*
 * Handles taps on an inventory search result: it logs the tap, records a Select analytics event
 * and passes the list and tapped position to the activity's selection handler.
 */
package quasalor.com.quasalor;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class InventoryItemClickListener implements AdapterView.OnItemClickListener {
    final InventoryManagerActivity activity;

    InventoryItemClickListener(InventoryManagerActivity inventoryManagerActivity) {
        this.activity = inventoryManagerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(InventoryManagerActivity.LOG_TAG, "OnItemClick ...");
        activity.trackEvent("Select", "Select Item", "");
        activity.onSearchResultSelected(parent, position);
    }
}
