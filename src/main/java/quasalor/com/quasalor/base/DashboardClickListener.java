/*
 * Drawer row action that logs the dashboard tap and returns to StartActivity, using SINGLE_TOP so
 * that an instance already at the top of the task is reused.
 */
package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.StartActivity;

class DashboardClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    DashboardClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Drawer", "Dashboard", "");
        Intent intent = new Intent(activity, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
