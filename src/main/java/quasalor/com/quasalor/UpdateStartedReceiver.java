package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The dashboard hidden here is shown again by SyncCompleteReceiver or InitialImportCompleteReceiver.
 */
class UpdateStartedReceiver extends BroadcastReceiver {

    final StartActivity activity;

    UpdateStartedReceiver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // hide the dashboard and show progress while this is going on
        activity.dashBoardContainer.setVisibility(View.GONE);
        activity.progressBarContainer.setVisibility(View.VISIBLE);
    }
}
