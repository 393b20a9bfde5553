/*
 * Closes the restore screen when the button is tapped after a successful restore.
 */
package quasalor.com.quasalor;

import android.view.View;

class RestoreCompleteCloseListener implements View.OnClickListener {
    final BackupRestoreCompleteReceiver receiver;

    RestoreCompleteCloseListener(BackupRestoreCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.activity.finish();
    }
}
