/*
 * Moves the backup screen to its finished state when the completion broadcast arrives. It shows
 * the header and a message built from the "filename" extra, hides the progress bar, turns the
 * start button into an enabled close button, and shows a share button for the same file path.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BackupCompleteReceiver extends BroadcastReceiver {
    final BackupActivity activity;

    BackupCompleteReceiver(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.headerText.setText(activity.getString(R.string.backup_complete_header));
        activity.backupDirectory.mkdirs();
        final String finalPath = intent.getStringExtra("filename");
        String finalMessage = String.format(activity.getString(R.string.backup_complete), finalPath);
        activity.instructionsText.setText(finalMessage);
        activity.progressBar.setVisibility(View.GONE);
        activity.startBackupButton.setVisibility(View.VISIBLE);
        activity.startBackupButton.setText(activity.getString(R.string.close));
        activity.startBackupButton.setEnabled(true);
        // The start button is reused, so replacing its listener changes its action from starting a
        // backup to closing the screen.
        activity.startBackupButton.setOnClickListener(new BackupCompleteCloseListener(this));

        activity.shareButton.setVisibility(View.VISIBLE);
        activity.shareButton.setOnClickListener(new ShareBackupListener(this, finalPath));
    }
}
