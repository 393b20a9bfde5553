/*
 * Logs the current Parse user out, then switches the settings screen so it shows the login button
 * in place of the logout button and name.
 */
package quasalor.com.quasalor;

import android.view.View;

import com.parse.ParseUser;

class LogoutClickListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    LogoutClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        ParseUser.logOut();
        settingsFragment.showLoggedOutState();
    }
}
