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


    /**
     * Saves the chosen location on the item, then reports it to the activity. Any type other than
     * 1 or 2 skips both steps. The dialog is dismissed in every case.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StorageLocation location = (StorageLocation) adapterView.getAdapter().getItem(position);
        // type 1: cart item, type 2: inventory item
        if (owner.type == 1) {
            CartItem i = CartItem.findById(CartItem.class, owner.itemId);
            i.setLocationId(location.getId());
            i.save();
            owner.listener.deliverStorageLocation(owner.position, owner.itemId, location);
        } else if (owner.type == 2) {
            Inventory i = Inventory.findById(Inventory.class, owner.itemId);
            i.setLocationId(location.getId());
            i.save();
            owner.listener.deliverStorageLocation(owner.position, owner.itemId, location);
        }
        owner.dismiss();

    }
}
