/*
 * Handles the expiration dialog's cancel button by cancelling the dialog, so neither the item nor
 * its row changes.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class ExpirationCancelClickListener implements  DialogInterface.OnClickListener {
    final ExpirationDialogClickListener owner;

    ExpirationCancelClickListener(ExpirationDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
