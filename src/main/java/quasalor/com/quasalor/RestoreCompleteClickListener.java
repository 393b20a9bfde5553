package quasalor.com.quasalor;

import android.view.View;

/**
 * Closing after a successful restore finishes the import activity.
 */
class RestoreCompleteClickListener implements View.OnClickListener {
    final ImportRestoreCompleteReceiver receiver;

    RestoreCompleteClickListener(ImportRestoreCompleteReceiver restoreCompleteReceiver) {
        receiver = restoreCompleteReceiver;
    }

    @Override
    public void onClick(View v) {
        receiver.importActivity.finish();
    }
}
