/*
 * Starts a Facebook login through Parse, asking only for the public profile permission. A progress
 * dialog is shown first and handed to FacebookLoginCallback, which dismisses it when the login
 * finishes.
 */
package quasalor.com.quasalor;

import android.app.ProgressDialog;
import android.view.View;

import com.parse.ParseFacebookUtils;

import java.util.Arrays;
import java.util.List;

class FacebookLoginClickListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    FacebookLoginClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        List<String> permissions = Arrays.asList("public_profile");
        // The same string serves as both the dialog's title and its message.
        final ProgressDialog dialog = ProgressDialog.show(settingsFragment.getActivity(), settingsFragment.getString(R.string.logging_in), settingsFragment.getString(R.string.logging_in));

        ParseFacebookUtils.logInWithReadPermissionsInBackground(settingsFragment.getActivity(), permissions, new FacebookLoginCallback(this, dialog));
    }
}
