package quasalor.com.quasalor;

import android.content.DialogInterface;

/**
 * Listener that closes the current dialog.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final RestoreWarningClickListener parent;

    DismissDialogListener2(RestoreWarningClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog; no restore step runs.
        dialog.dismiss();
    }
}
