/*
 * Dialog button handler for the clear-cart prompt that only closes the dialog, leaving the cart
 * untouched and the held activity unused.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

class ClearCartCancelListener implements DialogInterface.OnClickListener {
    final InventoryManagerActivity activity;

    ClearCartCancelListener(InventoryManagerActivity inventoryManagerActivity) {
        activity = inventoryManagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
