package quasalor.com.quasalor;

import android.view.View;

/**
 * Listener that closes the parent activity when clicked.
 */
class RestoreErrorCloseListener implements View.OnClickListener {
    private final RestoreErrorReceiver2 host;

    RestoreErrorCloseListener(RestoreErrorReceiver2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Closes the activity held by the receiver, not the clicked view's own context.
        host.activity.finish();
    }
}
