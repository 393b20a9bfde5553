/*
 * Moves the restore screen to its finished state when the completion broadcast arrives. It shows
 * the completion text and turns the start button into a visible close button.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BackupRestoreCompleteReceiver extends BroadcastReceiver {
    final RestoreActivity activity;

    BackupRestoreCompleteReceiver(RestoreActivity restoreActivity) {
        this.activity = restoreActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.instructionsView.setText(activity.getString(R.string.restore_complete));
        activity.startRestoreButton.setVisibility(View.VISIBLE);
        activity.startRestoreButton.setText(activity.getString(R.string.close));
        // Replacing the listener changes the button's action from starting a restore to finishing
        // the activity.
        activity.startRestoreButton.setOnClickListener(new RestoreCompleteCloseListener(this));
    }
}
