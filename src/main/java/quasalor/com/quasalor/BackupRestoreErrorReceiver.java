/*
 * Moves the restore screen to its failure state when the error broadcast arrives. It shows the
 * error text and turns the start button into a visible close button. This is the same change the
 * completion receiver makes, with a different message and close listener.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BackupRestoreErrorReceiver extends BroadcastReceiver {
    final RestoreActivity activity;

    BackupRestoreErrorReceiver(RestoreActivity restoreActivity) {
        this.activity = restoreActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.instructionsView.setText(activity.getString(R.string.restore_error));
        activity.startRestoreButton.setText(activity.getString(R.string.close));
        activity.startRestoreButton.setVisibility(View.VISIBLE);
        activity.startRestoreButton.setOnClickListener(new RestoreErrorCloseListener(this));
    }
}
