/*
 * Click handler that ImportRestoreCompleteReceiver installs on the start button after a successful
 * restore; a tap finishes the receiver's import activity.
 */
package quasalor.com.quasalor;

import android.view.View;

/**
 * Closing after a successful restore finishes the import activity.
 */
class ImportRestoreCompleteClickListener implements View.OnClickListener {
    final ImportRestoreCompleteReceiver receiver;

    ImportRestoreCompleteClickListener(ImportRestoreCompleteReceiver restoreCompleteReceiver) {
        receiver = restoreCompleteReceiver;
    }

    @Override
    public void onClick(View v) {
        receiver.importActivity.finish();
    }
}
