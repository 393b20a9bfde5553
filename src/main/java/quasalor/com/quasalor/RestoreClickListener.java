/*
 * Opens RestoreActivity from the settings fragment's host activity when the restore button is
 * clicked.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class RestoreClickListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    RestoreClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(settingsFragment.getActivity(), RestoreActivity.class);
        settingsFragment.getActivity().startActivity(intent);
    }
}
