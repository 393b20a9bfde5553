/*
 * Dialog button handler that only dismisses the import dialog, so no restore starts and the
 * activity is not touched.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

class ImportDismissListener implements DialogInterface.OnClickListener {
    final ImportUpdateActivity activity;

    ImportDismissListener(ImportUpdateActivity importUpdateActivity) {
        activity = importUpdateActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
