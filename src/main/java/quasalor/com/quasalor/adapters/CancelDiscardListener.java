/*
 * Negative-button handler for the shopping-list discard dialog: it only dismisses the dialog and
 * leaves the list and its items untouched.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class CancelDiscardListener implements DialogInterface.OnClickListener {
    final ShoppingListViewHolder holder;

    CancelDiscardListener(ShoppingListViewHolder holder)
    {
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
