package quasalor.com.quasalor;

import android.view.View;

/**
 * Closes the restore screen through the receiver's activity reference.
 */
class FinishActivityListener implements View.OnClickListener {
    final RestoreCompleteReceiver2 receiver;

    FinishActivityListener(RestoreCompleteReceiver2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.activity.finish();
    }
}
