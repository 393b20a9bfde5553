/*
 * Positive-button handler of the restore warning dialog: it opens restore progress for the URI
 * held by the RestoreInfoCallback two levels up, then dismisses the dialog.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

/**
 * Listener that starts restore process on user confirmation
 */
class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final RestoreWarningClickListener parent;

    RestoreConfirmListener(RestoreWarningClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.restoreActivity.showRestoreProgress(parent.parent.restoreUri);
        dialog.dismiss();
    }
}
