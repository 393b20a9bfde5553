/*
 * Opens the location selector dialog for a row, passing the row position, the cart item's id and
 * the value 1, and shows it under a fixed fragment tag.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.fragments.LocationSelectorDialog;
import quasalor.com.quasalor.models.CartItem;

class StorageLocationClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final int position;
    final CartItem item;

    StorageLocationClickListener(CartAdapter adapter, int position, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // position is the one captured when the row was bound, not looked up again at click time.
        LocationSelectorDialog.newInstance(position, item.getId(), 1)
                .show(adapter.activity.getFragmentManager(), "storageLocation");
    }
}
