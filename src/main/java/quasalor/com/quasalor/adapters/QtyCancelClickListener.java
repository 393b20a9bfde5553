/*
 * Handles the quantity dialog's cancel button by cancelling the dialog, leaving the item's
 * quantity unchanged.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class QtyCancelClickListener implements DialogInterface.OnClickListener {
    final QtyDialogClickListener owner;

    QtyCancelClickListener(QtyDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
