/*
 * Negative-button handler of the restore warning dialog: it only dismisses the dialog, so the
 * restore does not start.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

/**
 * Listener that closes the current dialog.
 */
class RestoreCancelListener implements DialogInterface.OnClickListener {
    final RestoreWarningClickListener parent;

    RestoreCancelListener(RestoreWarningClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
