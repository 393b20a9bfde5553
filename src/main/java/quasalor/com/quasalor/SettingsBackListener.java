/*
 * Click handler that acts like the system back button on the settings screen.
 */
package quasalor.com.quasalor;

import android.view.View;

class SettingsBackListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
