/*
 * Click handler for the restore-error screen that closes the import activity, reached through the
 * error receiver it holds.
 */
package quasalor.com.quasalor;

import android.view.View;

class ImportRestoreErrorClickListener implements View.OnClickListener {
    final ImportRestoreErrorReceiver receiver;

    ImportRestoreErrorClickListener(ImportRestoreErrorReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.importActivity.finish();
    }
}
