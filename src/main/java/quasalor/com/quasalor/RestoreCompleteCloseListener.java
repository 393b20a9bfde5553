package quasalor.com.quasalor;

import android.view.View;

/**
 * Closes the restore screen through the receiver's activity reference.
 */
class RestoreCompleteCloseListener implements View.OnClickListener {
    final RestoreCompleteReceiver2 receiver;

    RestoreCompleteCloseListener(RestoreCompleteReceiver2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.activity.finish();
    }
}
