/*
 * Handles the restore-error broadcast for ImportUpdateActivity: it hides the progress bar, shows
 * the error text and shows the start button again as a close button, whose
 * ImportRestoreErrorClickListener finishes the activity.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Mirrors the success receiver with error text, and does not schedule score computation.
 */
class ImportRestoreErrorReceiver extends BroadcastReceiver {
    final ImportUpdateActivity importActivity;

    ImportRestoreErrorReceiver(ImportUpdateActivity activity) {
        importActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        importActivity.progressBar.setVisibility(View.GONE);
        importActivity.instructions.setText(importActivity.getString(R.string.restore_error));
        importActivity.startRestoreButton.setText(importActivity.getString(R.string.close));
        importActivity.startRestoreButton.setVisibility(View.VISIBLE);
        // Replacing the button's listener means a tap now closes the screen rather than running
        // the listener the button had before.
        importActivity.startRestoreButton.setOnClickListener(new ImportRestoreErrorClickListener(this));
    }
}
