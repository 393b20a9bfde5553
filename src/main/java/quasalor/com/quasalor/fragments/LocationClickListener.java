/*
 * Handles a pick in the location list. It stores the chosen StorageLocation's id on the cart item
 * or the inventory item, saves it, and passes the list position, item id and location back through
 * the dialog's listener. The dialog is then dismissed. A type other than 1 or 2 only dismisses the
 * dialog.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.StorageLocation;

class LocationClickListener implements AdapterView.OnItemClickListener {

    final LocationSelectorDialog owner;

    LocationClickListener(LocationSelectorDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the list's adapter and is cast to StorageLocation, so the adapter
        // must hold StorageLocation objects.
        StorageLocation location = (StorageLocation) adapterView.getAdapter().getItem(position);
        // type 1: cart item, type 2: inventory item
        if (owner.type == 1) {
            CartItem cartItem = CartItem.findById(CartItem.class, owner.itemId);
            cartItem.setLocationId(location.getId());
            cartItem.save();
            owner.listener.deliverStorageLocation(owner.position, owner.itemId, location);
        } else if (owner.type == 2) {
            Inventory inventoryItem = Inventory.findById(Inventory.class, owner.itemId);
            inventoryItem.setLocationId(location.getId());
            inventoryItem.save();
            owner.listener.deliverStorageLocation(owner.position, owner.itemId, location);
        }
        // Dismissal happens for every click, whether or not an item was updated.
        owner.dismiss();

    }
}
