/*
 * Receives the result of the background Facebook login started by FacebookLoginClickListener and
 * routes it to the LoginFragment's host activity through LoginListener.
 */
package quasalor.com.quasalor.fragments;

import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;

class FacebookLoginCallback implements LogInCallback {
    final FacebookLoginClickListener listener;

    FacebookLoginCallback(FacebookLoginClickListener facebookLoginClickListener) {
        this.listener = facebookLoginClickListener;
    }

    @Override
    public void done(ParseUser parseUser, ParseException e) {
        // A null user is treated as a failed login whatever the exception, and only an error toast
        // is shown.
        if (parseUser == null) {

            Toast.makeText(listener.fragment.getActivity(),
                    listener.fragment.getString(R.string.login_error), Toast.LENGTH_SHORT)
                    .show();
        }
        else {
            // The profile fetch runs before the branch, so both new and returning users get it.
            QuasalorUtils.fetchFacebookProfile(parseUser);
            if (parseUser.isNew()) {
                listener.fragment.callbacks.onNewUser();
            }
            else {
                listener.fragment.callbacks.onLoginSucceeded();
            }

        }

    }
}
