/*
 * Drawer row action that logs the settings tap and starts SettingsActivity without the SINGLE_TOP
 * or CLEAR_TOP flags that several other drawer rows add.
 */
package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    SettingsClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Drawer", "View Settings", "");
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }
}
