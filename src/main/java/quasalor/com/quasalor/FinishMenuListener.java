package quasalor.com.quasalor;

import android.view.View;

/**
 * Click listener that closes the activity held by the backup receiver.
 */
class FinishMenuListener implements View.OnClickListener {
    final BackupCompleteReceiver host;

    FinishMenuListener(BackupCompleteReceiver host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.finish();
    }
}
