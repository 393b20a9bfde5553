/*
 * Opens FridgeActivity from the dashboard's expiring shortcut, after logging the click as a drawer
 * event.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class DashboardExpiringFilterClickListener implements View.OnClickListener {

    final StartActivity activity;

    DashboardExpiringFilterClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logDrawerEvent("Click", "Filter Expiring", "");
        Intent intent = new Intent(activity, FridgeActivity.class);
        // requestCode 1 goes with the expiring shortcut; the expired and out-of-stock shortcuts
        // send 2 and 3.
        intent.putExtra("requestCode", 1);
        activity.startActivity(intent);
    }
}
