/*
 * Looks up a row's storage location off the main thread and writes its capitalised name into the
 * row. doInBackground runs the lookup by the inventory's location id. onPostExecute, back on the
 * main thread, passes the result to showLocation, which writes only when the holder still shows
 * the same inventory.
 */
package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.StorageLocation;

class LoadLocationTask extends AsyncTask<Void, Void, StorageLocation> {
    final FridgeListAdapter adapter;
    final Inventory inventory;
    final ItemViewHolder holder;

    LoadLocationTask(FridgeListAdapter adapter, Inventory inventory, ItemViewHolder holder) {
        this.adapter = adapter;
        this.inventory = inventory;
        this.holder = holder;
    }

    @Override
    protected StorageLocation doInBackground(Void... params) {
        return loadStorageLocation(params);
    }

    @Override
    protected void onPostExecute(StorageLocation storageLocation) {
        showLocation(storageLocation);
    }

    protected StorageLocation loadStorageLocation(Void... params) {
        return StorageLocation.findById(StorageLocation.class, inventory.getLocationId());
    }

    protected void showLocation(StorageLocation location) {
        // A row recycled meanwhile for another inventory keeps its own text.
        if (holder.inventory == inventory) {
            // lang3 capitalize changes only the first character; for example, "pantry shelf"
            // becomes "Pantry shelf".
            holder.storageLocationText.setText(org.apache.commons.lang3.StringUtils.capitalize(location.getName()));
        }

    }
}
