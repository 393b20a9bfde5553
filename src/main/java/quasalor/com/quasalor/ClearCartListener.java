package quasalor.com.quasalor;

import android.content.DialogInterface;

import quasalor.com.quasalor.models.CartItem;

class ClearCartListener implements DialogInterface.OnClickListener {
    final InventoryManagerActivity activity;

    ClearCartListener(InventoryManagerActivity inventoryManagerActivity) {
        activity = inventoryManagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes every CartItem row, then refreshes the adapter so the list matches the emptied
        // table.
        CartItem.deleteAll(CartItem.class);
        activity.cartAdapter.refresh();
        dialog.dismiss();
    }
}
