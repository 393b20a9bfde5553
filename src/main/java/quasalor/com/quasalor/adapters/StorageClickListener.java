/*
 * Opens the storage-location picker dialog for one row, passing the row position, the inventory id
 * and the fixed value 2, and shows it through the activity's fragment manager under the tag
 * "storageLocation".
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.fragments.LocationSelectorDialog;
import quasalor.com.quasalor.models.Inventory;

class StorageClickListener implements View.OnClickListener {
    final FridgeListAdapter adapter;
    final int position;
    final Inventory inventory;

    StorageClickListener(FridgeListAdapter adapter, int position, Inventory inventory) {
        this.adapter = adapter;
        this.position = position;
        this.inventory = inventory;
    }

    @Override
    public void onClick(View v) {
        LocationSelectorDialog.newInstance(position, inventory.getId(), 2).
                show(adapter.activity.getFragmentManager(),
                        "storageLocation");
    }
}
