/*
 * Looks up a cart item's storage location off the UI thread and writes its capitalised name into
 * the row that asked for it. Started from getView on the thread pool, the task keeps the holder
 * and item from that bind, so the result can be checked against the holder's current item before
 * it is shown.
 */
package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.StorageLocation;

class LoadStorageLocationTask extends AsyncTask<Void, Void, StorageLocation> {
    final CartAdapter adapter;
    final CartItem item;
    final CartViewHolder holder;

    LoadStorageLocationTask(CartAdapter adapter, CartItem item, CartViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    protected StorageLocation doInBackground(Void... params) {
        return queryLocation(params);
    }

    @Override
    protected void onPostExecute(StorageLocation result) {
        showLocation(result);
    }

    protected StorageLocation queryLocation(Void... voids) {
        // Runs in the background; getView starts the task only when the location id is nonzero.
        return StorageLocation.findById(
                StorageLocation.class, item.getLocationId());
    }

    protected void showLocation(StorageLocation location) {
        // A row recycled meanwhile for another item keeps its own text.
        if (holder.item == item) {
            holder.storageLocationText.setText(org.apache.commons.lang3.StringUtils.capitalize(location.getName()));
        }
    }
}
