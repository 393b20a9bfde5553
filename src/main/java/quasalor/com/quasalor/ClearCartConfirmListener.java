/*
 * Confirm-button handler for clearing the cart: it wipes the stored cart items, then has the
 * activity's cart adapter refresh before the dialog closes.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

import quasalor.com.quasalor.models.CartItem;

class ClearCartConfirmListener implements DialogInterface.OnClickListener {
    final InventoryManagerActivity activity;

    ClearCartConfirmListener(InventoryManagerActivity inventoryManagerActivity) {
        activity = inventoryManagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every CartItem row is deleted before the refresh, so the adapter reloads an empty cart.
        CartItem.deleteAll(CartItem.class);
        activity.cartAdapter.refresh();
        dialog.dismiss();
    }
}
