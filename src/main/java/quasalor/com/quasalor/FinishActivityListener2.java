package quasalor.com.quasalor;

import android.view.View;

/**
 * Listener that closes the parent activity when clicked.
 */
class FinishActivityListener2 implements View.OnClickListener {
    private final BackupRestoreErrorReceiver host;

    FinishActivityListener2(BackupRestoreErrorReceiver host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Closes the activity held by the receiver, not the clicked view's own context.
        host.activity.finish();
    }
}
