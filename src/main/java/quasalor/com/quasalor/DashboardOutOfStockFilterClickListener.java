/*
 * Opens FridgeActivity from the dashboard's out-of-stock shortcut, after logging the click as a
 * drawer event.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class DashboardOutOfStockFilterClickListener implements View.OnClickListener {

    final StartActivity activity;

    DashboardOutOfStockFilterClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Click", "Filter Out of Stock", "");
        Intent intent = new Intent(activity, FridgeActivity.class);
        // requestCode 3 goes with the out-of-stock shortcut; the expiring and expired shortcuts
        // send 1 and 2.
        intent.putExtra("requestCode", 3);
        activity.startActivity(intent);
    }
}
