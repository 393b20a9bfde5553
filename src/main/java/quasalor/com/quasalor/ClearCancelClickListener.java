package quasalor.com.quasalor;

import android.content.DialogInterface;

/**
 * Closes the confirmation dialog without deleting anything.
 */
class ClearCancelClickListener implements DialogInterface.OnClickListener {

    final ClearInventoryClickListener clearListener;

    ClearCancelClickListener(ClearInventoryClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

    }
}
