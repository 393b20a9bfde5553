/*
 * Reacts to a broadcast by hiding the backup screen's progress bar and putting the backup error
 * text into its instructions field, reaching directly into BackupActivity's fields.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BackupErrorReceiver extends BroadcastReceiver {

    final BackupActivity activity;

    BackupErrorReceiver(BackupActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.progressBar.setVisibility(View.GONE);
        activity.instructionsText.setText(
                activity.getString(R.string.backup_error));
    }
}
