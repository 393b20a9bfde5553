/*
 * Start-button handler that asks for confirmation before a restore. Each click builds and shows a
 * warning dialog: its cancel button only closes it, and its proceed button starts the restore
 * through RestoreConfirmListener. Both listeners receive this object so they can reach the
 * RestoreInfoCallback and its URI.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.view.View;

/**
* Listener that displays a restore warning dialog.
*
*/
class RestoreWarningClickListener implements View.OnClickListener {
    final RestoreInfoCallback parent;

    RestoreWarningClickListener(RestoreInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // ask the user to confirm the restore

        new AlertDialog.Builder(parent.restoreActivity)
                .setTitle(parent.restoreActivity.getString(R.string.warning))
                .setMessage(parent.restoreActivity.getString(R.string.restore_warning))
                .setNegativeButton(parent.restoreActivity.getString(R.string.cancel), new RestoreCancelListener(this))
                .setPositiveButton(parent.restoreActivity.getString(R.string.proceed), new RestoreConfirmListener(this))
                .create()
                .show();
    }
}
