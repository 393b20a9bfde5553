/*
 * Login-button listener that switches LoginFragment to its waiting view and starts a Parse
 * Facebook login in the background with the public_profile permission. The result goes to
 * FacebookLoginCallback, which holds this listener to reach the fragment.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

import com.parse.ParseFacebookUtils;

import java.util.Arrays;
import java.util.List;

class FacebookLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    FacebookLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        List<String> permissions = Arrays.asList("public_profile");
        fragment.showWaiting();
        ParseFacebookUtils.logInWithReadPermissionsInBackground(fragment.getActivity(),
                permissions, new FacebookLoginCallback(this));
    }
}
