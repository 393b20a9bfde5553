/*
 * Click handler that finishes the activity held by its BackupCompleteReceiver, closing that screen
 * on any click.
 */
package quasalor.com.quasalor;

import android.view.View;

class BackupCompleteCloseListener implements View.OnClickListener {
    final BackupCompleteReceiver host;

    BackupCompleteCloseListener(BackupCompleteReceiver host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.finish();
    }
}
