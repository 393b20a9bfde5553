/*
 * Negative button of the clear-inventory confirmation: it only dismisses the dialog, so every
 * Inventory and CartItem record stays in place.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

/**
 * Closes the confirmation dialog without deleting anything.
 */
class ClearInventoryCancelListener implements DialogInterface.OnClickListener {

    final ClearInventoryClickListener clearListener;

    ClearInventoryCancelListener(ClearInventoryClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

    }
}
