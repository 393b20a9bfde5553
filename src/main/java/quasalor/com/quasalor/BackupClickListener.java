/*
 * Opens the backup screen when the settings button is clicked, starting BackupActivity from the
 * activity that hosts the settings fragment.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class BackupClickListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    BackupClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(settingsFragment.getActivity(), BackupActivity.class);
        settingsFragment.getActivity().startActivity(intent);
    }
}
