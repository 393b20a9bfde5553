/*
 * Broadcast receiver that puts the import screen into its finished state when a restore completes.
 * The spinner hides, the instructions say the restore is complete, and the start button becomes a
 * close button with a new click handler. It then schedules a score computation with the receiving
 * context.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class ImportRestoreCompleteReceiver extends BroadcastReceiver {
    final ImportUpdateActivity importActivity;

    ImportRestoreCompleteReceiver(ImportUpdateActivity activity) {
        importActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        importActivity.progressBar.setVisibility(View.GONE);
        importActivity.instructions.setText(importActivity.getString(R.string.restore_complete));
        importActivity.startRestoreButton.setVisibility(View.VISIBLE);
        importActivity.startRestoreButton.setText(importActivity.getString(R.string.close));
        importActivity.startRestoreButton.setOnClickListener(new ImportRestoreCompleteClickListener(this));

        QuasalorUtils.scheduleScoreComputation(context);
    }
}
