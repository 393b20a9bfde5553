/*
 * Confirm-button handler that starts a restore from the file URI held by the import activity, then
 * closes the dialog.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

class ImportConfirmListener implements DialogInterface.OnClickListener {
    final ImportUpdateActivity activity;

    ImportConfirmListener(ImportUpdateActivity importUpdateActivity) {
        activity = importUpdateActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startRestore(activity.fileUri);
        dialog.dismiss();
    }
}
