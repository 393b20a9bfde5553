/*
 * Runs when the user confirms the clear dialog: it deletes every stored Inventory row and every
 * CartItem row, then disables the settings button and closes the dialog.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.Inventory;

class ClearInventoryConfirmListener implements DialogInterface.OnClickListener {

    final ClearInventoryClickListener clearListener;

    ClearInventoryConfirmListener(ClearInventoryClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Inventory.deleteAll(Inventory.class);
        // Cart items are removed along with the inventory, so the cart is emptied too.
        CartItem.deleteAll(CartItem.class);
        clearListener.settingsFragment.clearInventoryButton.setEnabled(false);
        dialogInterface.dismiss();
    }
}
