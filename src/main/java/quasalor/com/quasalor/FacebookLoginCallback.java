/*
 * Receives the result of the Facebook login started by FacebookLoginClickListener. It dismisses
 * the progress dialog first in every case. Only when a user comes back does it fetch the Facebook
 * profile, write the user's name into the settings screen and switch that screen to its logged-in
 * state.
 */
package quasalor.com.quasalor;

import android.app.ProgressDialog;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class FacebookLoginCallback implements LogInCallback {

    final FacebookLoginClickListener loginListener;

    final ProgressDialog progressDialog;

    FacebookLoginCallback(FacebookLoginClickListener loginListener, ProgressDialog dialog) {
        this.loginListener = loginListener;
        this.progressDialog = dialog;
    }

    @Override
    public void done(ParseUser parseUser, ParseException err) {
        progressDialog.dismiss();
        // When parseUser is null, err is not read and the screen stays as it was, with no message
        // shown.
        if (parseUser != null) {
            QuasalorUtils.fetchFacebookProfile(parseUser);
            loginListener.settingsFragment.loggedInAsText.setText(String.format(loginListener.settingsFragment.getString(R.string.logged_in_as), parseUser.getString("name")));
            loginListener.settingsFragment.showLoggedInState();
        }
    }
}
