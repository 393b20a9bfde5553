package quasalor.com.quasalor;

import android.view.View;

/**
 * Listener that closes the parent activity when clicked.
 */
class RestoreErrorCloseListener implements View.OnClickListener {
    private final BackupRestoreErrorReceiver host;

    RestoreErrorCloseListener(BackupRestoreErrorReceiver host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Closes the activity held by the receiver, not the clicked view's own context.
        host.activity.finish();
    }
}
