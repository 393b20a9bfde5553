/*
 * Opens FridgeActivity from the dashboard's expired shortcut, after logging the click as a drawer
 * event.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class DashboardExpiredFilterClickListener implements View.OnClickListener {

    final StartActivity activity;

    DashboardExpiredFilterClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Click", "Filter Expired", "");
        Intent intent = new Intent(activity, FridgeActivity.class);
        // requestCode 2 goes with the expired shortcut; the expiring and out-of-stock shortcuts
        // send 1 and 3.
        intent.putExtra("requestCode", 2);
        activity.startActivity(intent);
    }
}
